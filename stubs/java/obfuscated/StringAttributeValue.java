// Stand-in for BouncyCastle's DERUTF8String, as the copy X500NameMatcher creates attribute values with it.
package obfuscated;

/**
 * A UTF8String attribute value.
 */
public class StringAttributeValue extends StringValue {
    public StringAttributeValue(String text) {
        super(text);
    }
}
