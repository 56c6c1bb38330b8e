/*
 * Site configuration whose constructor passes its static host template to SiteConfig.
 */
package sibs.intra.sw.mbwaysdk.endpoints;

import sibs.connector.config.SiteConfig;

final public class DesEndpoint extends SiteConfig {
    public static String host3 = "wallet-des2.qly.{site}.example";

    public DesEndpoint() {
        super(host3);
    }
}
