// Stand-in for BouncyCastle's PKCSObjectIdentifiers, as the copy OptionalParams (RSASSA-PSS parameters) calls it.
package obfuscated;

/**
 * PKCS #1 identifiers.
 */
public interface WrapperIdentifiers {
    /** id-mgf1, the default mask generation function. */
    AttributeType DEFAULT_WRAPPER_ID = new AttributeType("1.2.840.113549.1.1.8");
}
