// Stand-in for BouncyCastle's ASN1Encodable, as the ASN.1 copies in obfuscated call it (toAsn1Object, getValue and
// toPrimitive are its toASN1Primitive under the copies' three names).
package obfuscated;

/**
 * Anything that has an ASN.1 primitive form.
 */
public interface AttributeValue {
    DerCodec toAsn1Object();

    default DerCodec getValue() {
        return toAsn1Object();
    }

    default DerCodec toPrimitive() {
        return toAsn1Object();
    }
}
