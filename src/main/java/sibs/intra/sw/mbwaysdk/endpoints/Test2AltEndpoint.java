/*
 * Site configuration built from a fixed host template held in a public static string.
 */
package sibs.intra.sw.mbwaysdk.endpoints;

import sibs.connector.config.SiteConfig;

final public class Test2AltEndpoint extends SiteConfig {
    public static String host8 = "wallet-tst2.qly.{site}.example";

    public Test2AltEndpoint() {
        super(host8);
    }
}
