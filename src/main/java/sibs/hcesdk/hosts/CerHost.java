/*
 * Host config that passes the "cer." prefixed template, with its {site} placeholder, to
 * SiteConfig.
 */
package sibs.hcesdk.hosts;

import sibs.connector.config.SiteConfig;

public final class CerHost extends SiteConfig {
  public static String baseUrl = "cer.{site}.payments.example/";

  public CerHost() {
    super(baseUrl);
  }
}
