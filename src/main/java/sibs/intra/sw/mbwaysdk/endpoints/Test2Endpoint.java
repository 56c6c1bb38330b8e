/*
 * Site configuration whose constructor passes its static host template to SiteConfig.
 */
package sibs.intra.sw.mbwaysdk.endpoints;

import sibs.connector.config.SiteConfig;

final public class Test2Endpoint extends SiteConfig {
    public static String host7 = "wallet-tst2.qly.{site}.example";

    public Test2Endpoint() {
        super(host7);
    }
}
