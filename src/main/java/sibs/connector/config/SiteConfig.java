/*
 * Holds a URL template and site name per instance, plus a shared static site list and HTTPS scheme
 * prefix.
 */
package sibs.connector.config;

public class SiteConfig {

  public String urlTemplate;
  public String site;
  public static String[] sites = {"site1", "site2"};

  public SiteConfig(String host) {
    this.urlTemplate = host;
    // Starts as an empty string, not null, so callers can read it before a site is chosen.
    this.site = new String();
  }

  public static String getScheme() {
    return "https://";
  }
}
