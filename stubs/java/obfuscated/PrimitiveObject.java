// Stand-in for BouncyCastle's ASN1Primitive as the copy OptionalParams names the type its toPrimitive returns.
package obfuscated;

/**
 * A primitive ASN.1 value; the same as DerCodec.
 */
public abstract class PrimitiveObject extends DerCodec {
}
