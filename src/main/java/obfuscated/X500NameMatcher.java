/*
 * Compares and hashes distinguished names held in DataKey objects and parses attribute value
 * strings. matchNames pairs each RDN of one name with an unused RDN of the other through matchRdn,
 * so RDN order does not affect a match. computeHash combines per-attribute hashes with XOR, which
 * is also independent of order. Subclasses supply type parsing, name formatting and RDN parsing,
 * and may override createValue.
 */
package obfuscated;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class X500NameMatcher {

    /**
     * Shallow copy: keys and values are shared with the source, not cloned.
     */
    public static Hashtable copyHashtable(Hashtable source) {
        Hashtable<Object, Object> copy = new Hashtable<Object, Object>();
        Enumeration keys = source.keys();

        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();

            copy.put(key, source.get(key));
        }

        return copy;
    }

    /**
     * Text not starting with '#' loses one leading backslash, so "\#ab" reaches createValue as
     * "#ab"; an empty value also goes to createValue. Text starting with '#' is read as hex pairs
     * and DER-decoded, and a decode IOException becomes an AttributeParseException naming the
     * type's oid.
     */
    public AttributeValue parseValue(AttributeType type, String value) {
        if (value.length() == 0 || value.charAt(0) != '#') {
            if (value.length() != 0 && value.charAt(0) == '\\') {
                value = value.substring(1);
            }

            return this.createValue(type, value);
        }

        // A leading '#' marks a hex-encoded value
        try {
            // Each byte takes two characters after the '#'. For example, "#0a1b" gives (5-1)/2 = 2
            // bytes, while "#abc" gives 1 byte and its trailing digit is ignored.
            byte[] enc = new byte[(value.length() - 1) / 2];

            for (int i = 0; i != enc.length; ++i) {
                char c1 = value.charAt(1 + 2 * i);
                char c2 = value.charAt(1 + 2 * i + 1);
                enc[i] = (byte) ((AppUtils.hexDigitValue(c1) << 4) | AppUtils.hexDigitValue(c2));
            }

            AttributeValue newValue = DerCodec.decode(enc);
            return newValue;
        } catch (IOException ignored) {
            throw new AttributeParseException("can't recode value for oid " + type.oid);
        }
    }

    /**
     * XOR makes the result independent of RDN order and of attribute order inside a multi-valued
     * RDN, in line with matchNames accepting RDNs in any order. An empty name hashes to 0.
     */
    public int computeHash(DataKey dataKey) {
        int value = 0;
        RelativeDistinguishedName[] rdns = dataKey.getRdns();

        for (int i = 0; i != rdns.length; ++i) {
            if (rdns[i].isMultiValued()) {
                AttributeTypeAndValue[] types = rdns[i].getTypesAndValues();

                for (int j = 0; j != types.length; ++j) {
                    value ^= types[j].type.hashCode();
                    value ^= AppUtils.normalizeName(AppUtils.formatX500Name(types[j].value)).hashCode();
                }
            } else {
                value ^= rdns[i].getFirst().type.hashCode();
                value ^= AppUtils.normalizeName(AppUtils.formatX500Name(rdns[i].getFirst().value)).hashCode();
            }
        }

        return value;
    }

    public AttributeValue createValue(AttributeType type, String value) {
        return new StringAttributeValue(value);
    }

    public boolean matchNames(DataKey key1, DataKey key2) {
        RelativeDistinguishedName[] rdn1 = key1.getRdns();
        RelativeDistinguishedName[] rdn2 = key2.getRdns();

        if (rdn1.length != rdn2.length) {
            return false;
        }

        // Names whose first types differ are searched from the end
        boolean reverseOrder;
        if (rdn1[0].getFirst() == null || rdn2[0].getFirst() == null) {
            reverseOrder = false;
        } else if (rdn1[0].getFirst().type.equals(rdn2[0].getFirst().type)) {
            reverseOrder = false;
        } else {
            reverseOrder = true;
        }

        for (int i1 = 0; i1 != rdn1.length; ++i1) {
            boolean found = false;
            RelativeDistinguishedName r1 = rdn1[i1];

            if (reverseOrder) {
                for (int j1 = rdn2.length - 1; j1 >= 0; --j1) {
                    // A matched RDN is set to null so it cannot pair twice. This writes into the
                    // array that key2.getRdns() returned.
                    if (rdn2[j1] != null && this.matchRdn(r1, rdn2[j1])) {
                        found = true;
                        rdn2[j1] = null;
                        break;
                    }
                }
            } else {
                for (int j1 = 0; j1 != rdn2.length; ++j1) {
                    if (rdn2[j1] != null && this.matchRdn(r1, rdn2[j1])) {
                        found = true;
                        rdn2[j1] = null;
                        break;
                    }
                }
            }
            // Lengths are equal and each match uses up one RDN, so reaching the end means the
            // pairing is one-to-one.
            if (!found) {
                return false;
            }
        }

        return true;
    }

    /**
     * Two multi-valued RDNs match only when they have equal counts and equal attributes at each
     * position. A single-valued RDN never matches a multi-valued one.
     */
    public boolean matchRdn(RelativeDistinguishedName r1, RelativeDistinguishedName r2) {
        if (r1.isMultiValued()) {
            if (r2.isMultiValued()) {
                AttributeTypeAndValue[] a1 = r1.getTypesAndValues();
                AttributeTypeAndValue[] a2 = r2.getTypesAndValues();

                if (a1.length == a2.length) {
                    for (int j = 0; j != a1.length; ++j) {
                        if (!AppUtils.isSameIdentity(a1[j], a2[j])) {
                            return false;
                        }
                    }

                    return true;
                }
            }
        } else {
            if (!r2.isMultiValued()) {
                return AppUtils.isSameIdentity(r1.getFirst(), r2.getFirst());
            }
        }

        return false;
    }

    public abstract AttributeType parseAttributeType(String name);

    public abstract String formatName(DataKey name);

    public abstract RelativeDistinguishedName[] parseRdns(String name);
}
