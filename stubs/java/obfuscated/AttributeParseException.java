// Stand-in for BouncyCastle's ASN1ParsingException, as the ASN.1 copies in obfuscated throw it.
package obfuscated;

/**
 * Thrown when ASN.1 data cannot be parsed.
 */
public class AttributeParseException extends IllegalStateException {
    public AttributeParseException(String message) {
        super(message);
    }

    public AttributeParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
