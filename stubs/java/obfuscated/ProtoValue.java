// Stand-in for BouncyCastle's ASN1Primitive under the names the copy EmptyBytesValue (DERNull) overrides: writeTo
// (encode), getWireType (encodedLength) and isDefault (isConstructed).
package obfuscated;

import java.io.IOException;

/**
 * A primitive ASN.1 value written through writeTo.
 */
public abstract class ProtoValue extends DerCodec {
    @Override
    public abstract void writeTo(EncodingStream out) throws IOException;

    /** The number of bytes writeTo writes. */
    public abstract int getWireType();

    public abstract boolean isDefault();

    @Override
    public void encode(EncodingStream out) throws IOException {
        writeTo(out);
    }

    @Override
    public int encodedLength() {
        return getWireType();
    }

    @Override
    public boolean isConstructed() {
        return isDefault();
    }

    @Override
    public boolean asn1Equals(DerCodec other) {
        return other != null && other.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
