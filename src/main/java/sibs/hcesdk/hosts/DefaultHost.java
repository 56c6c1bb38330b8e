/*
 * Host config that passes the unprefixed template, with its {site} placeholder, to SiteConfig.
 */
package sibs.hcesdk.hosts;

import sibs.connector.config.SiteConfig;

public final class DefaultHost extends SiteConfig {
  public static String baseUrl = "{site}.payments.example/";

  public DefaultHost() {
    super(baseUrl);
  }
}
