// Stand-in for Tink's RegistryConfig proto (deprecated, empty here), as CryptoConfig reads its default
// instance.
package obfuscated;

public final class RegistryConfig {
    public static final RegistryConfig DEFAULT_INSTANCE = new RegistryConfig();

    private RegistryConfig() {
    }
}
