/*
 * Host config that passes the "dev." prefixed template, with its {site} placeholder, to
 * SiteConfig.
 */
package sibs.hcesdk.hosts;

import sibs.connector.config.SiteConfig;

public final class DevHost extends SiteConfig {
  public static String baseUrl = "dev.{site}.payments.example/";

  public DevHost() {
    super(baseUrl);
  }
}
