// Stand-in for BouncyCastle's X500Name, as the copies CacheKeyWrapper and X500NameMatcher call it (of is getInstance).
package obfuscated;

import java.util.ArrayList;
import java.util.List;

/**
 * A distinguished name: its relative distinguished names in order.
 */
public class DataKey {
    public final RelativeDistinguishedName[] rdns;

    public DataKey(RelativeDistinguishedName[] rdns) {
        this.rdns = rdns;
    }

    /**
     * The name encoded as a sequence of sets of (type, value) sequences.
     */
    public static DataKey of(Object obj) {
        if (obj == null || obj instanceof DataKey) {
            return (DataKey) obj;
        }
        ConstructedElements sequence = (ConstructedElements) ((AttributeValue) obj).toAsn1Object();
        RelativeDistinguishedName[] rdns = new RelativeDistinguishedName[sequence.size()];
        for (int i = 0; i < rdns.length; i++) {
            ConstructedElements set = (ConstructedElements) sequence.getObjectAt(i).toAsn1Object();
            AttributeTypeAndValue[] values = new AttributeTypeAndValue[set.size()];
            for (int j = 0; j < values.length; j++) {
                ConstructedElements pair = (ConstructedElements) set.getObjectAt(j).toAsn1Object();
                values[j] = new AttributeTypeAndValue((AttributeType) pair.getObjectAt(0).toAsn1Object(), pair.getObjectAt(1));
            }
            rdns[i] = new RelativeDistinguishedName(values);
        }
        return new DataKey(rdns);
    }

    public RelativeDistinguishedName[] getRdns() {
        return this.rdns.clone();
    }

    /**
     * The components that hold an attribute of the given type.
     */
    public RelativeDistinguishedName[] getRdns(AttributeType type) {
        List<RelativeDistinguishedName> found = new ArrayList<>();
        for (RelativeDistinguishedName rdn : this.rdns) {
            for (AttributeTypeAndValue value : rdn.values) {
                if (value.type.equals(type)) {
                    found.add(rdn);
                    break;
                }
            }
        }
        return found.toArray(new RelativeDistinguishedName[0]);
    }
}
