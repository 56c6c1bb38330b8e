// Stand-in for BouncyCastle's ASN1String, as the copy RawBytes implements it.
package obfuscated;

/**
 * An ASN.1 value with a text form.
 */
public interface Asn1Primitive {
    String getString();
}
