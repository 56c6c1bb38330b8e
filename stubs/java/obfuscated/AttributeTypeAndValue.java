// Stand-in for BouncyCastle's AttributeTypeAndValue, as the copy X500NameMatcher and HttpUrlConnectionClient call it.
package obfuscated;

/**
 * One attribute of a distinguished name: its type and its value.
 */
public class AttributeTypeAndValue {
    public final AttributeType type;
    public final AttributeValue value;

    public AttributeTypeAndValue(AttributeType type, AttributeValue value) {
        this.type = type;
        this.value = value;
    }

    public AttributeValue getValue() {
        return this.value;
    }
}
