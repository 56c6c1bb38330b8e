/*
 * Declares the label and SiteConfig settings that a key store configuration supplies.
 */
package sibs.connector.core.keystore;

import sibs.connector.config.SiteConfig;

public interface KeyStoreConfig {
    String getLabel();

    SiteConfig getSettings();
}
