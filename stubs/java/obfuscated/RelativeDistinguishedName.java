// Stand-in for BouncyCastle's RDN, as the copy X500NameMatcher and HttpUrlConnectionClient call it.
package obfuscated;

/**
 * One component of a distinguished name: one or more attributes.
 */
public class RelativeDistinguishedName {
    public final AttributeTypeAndValue[] values;

    public RelativeDistinguishedName(AttributeTypeAndValue[] values) {
        this.values = values;
    }

    public boolean isMultiValued() {
        return this.values.length > 1;
    }

    public AttributeTypeAndValue getFirst() {
        return this.values.length == 0 ? null : this.values[0];
    }

    public AttributeTypeAndValue[] getTypesAndValues() {
        return this.values.clone();
    }
}
