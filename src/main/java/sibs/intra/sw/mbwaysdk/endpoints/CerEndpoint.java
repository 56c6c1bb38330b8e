/*
 * Site configuration built from a fixed host template held in a public static string.
 */
package sibs.intra.sw.mbwaysdk.endpoints;

import sibs.connector.config.SiteConfig;

final public class CerEndpoint extends SiteConfig {
    public static String host2 = "wallet-cer.qly.{site}.example";

    public CerEndpoint() {
        super(host2);
    }
}
