/*
 * Site configuration built from a fixed host template held in a public static string.
 */
package sibs.intra.sw.mbwaysdk.endpoints;

import sibs.connector.config.SiteConfig;

final public class TestEndpoint extends SiteConfig {
    public static String host6 = "wallet-tst.qly.{site}.example";

    public TestEndpoint() {
        super(host6);
    }
}
