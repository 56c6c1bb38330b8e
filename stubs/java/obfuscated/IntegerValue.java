// Stand-in for BouncyCastle's ASN1Integer, as the ASN.1 copies in obfuscated call it.
package obfuscated;

import java.io.IOException;
import java.math.BigInteger;

/**
 * An ASN.1 INTEGER.
 */
public class IntegerValue extends DerCodec {
    public final BigInteger value;

    public IntegerValue(long value) {
        this.value = BigInteger.valueOf(value);
    }

    public IntegerValue(BigInteger value) {
        this.value = value;
    }

    /**
     * The integer inside a tagged value.
     */
    public static IntegerValue fromTagged(TaggedObject tagged, boolean explicit) {
        // The explicit flag is ignored. An implicitly tagged integer held as raw octets throws
        // here, where BouncyCastle rebuilds it.
        DerCodec inner = tagged.getObject().toAsn1Object();
        if (inner instanceof IntegerValue) {
            return (IntegerValue) inner;
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + inner.getClass().getName());
    }

    @Override
    public void encode(EncodingStream out) throws IOException {
        out.writeEncoded(2, this.value.toByteArray());
    }

    @Override
    public int encodedLength() {
        int length = this.value.toByteArray().length;
        return 1 + ProtoSizes.lengthFieldSize(length) + length;
    }

    @Override
    public boolean asn1Equals(DerCodec other) {
        return other instanceof IntegerValue && ((IntegerValue) other).value.equals(this.value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return this.value.toString();
    }
}
