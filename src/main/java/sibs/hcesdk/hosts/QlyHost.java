/*
 * Host config that passes the "qly." prefixed template, with its {site} placeholder, to
 * SiteConfig.
 */
package sibs.hcesdk.hosts;

import sibs.connector.config.SiteConfig;

public final class QlyHost extends SiteConfig {
  public static String baseUrl = "qly.{site}.payments.example/";

  public QlyHost() {
    super(baseUrl);
  }
}
