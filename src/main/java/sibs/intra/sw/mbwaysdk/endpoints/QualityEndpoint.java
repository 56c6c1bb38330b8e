/*
 * Site configuration whose constructor passes its static host template to SiteConfig.
 */
package sibs.intra.sw.mbwaysdk.endpoints;

import sibs.connector.config.SiteConfig;

final public class QualityEndpoint extends SiteConfig {
    public static String host5 = "wallet.qly.{site}.example";

    public QualityEndpoint() {
        super(host5);
    }
}
