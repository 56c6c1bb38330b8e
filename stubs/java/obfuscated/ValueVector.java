// Stand-in for BouncyCastle's ASN1EncodableVector, as the ASN.1 copies in obfuscated fill it (field elements).
package obfuscated;

import java.util.Vector;

/**
 * An ordered list of ASN.1 values.
 */
public class ValueVector {
    public final Vector<AttributeValue> elements = new Vector<>();
}
