// Stand-in for BouncyCastle's Extensions, as the copy CacheKeyWrapper reads it from the certificate.
package obfuscated;

/**
 * The extensions of a certificate, as their encoded sequence.
 */
public class LoaderConfig {
    public final AttributeValue extensions;

    public LoaderConfig(AttributeValue extensions) {
        this.extensions = extensions;
    }
}
