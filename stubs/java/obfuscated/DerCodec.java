// Stand-in for BouncyCastle's ASN1Primitive, as the ASN.1 copies in obfuscated call it; the copies name some of its
// members twice (encodedLength/getEncodedLength/getSerializedSize, encode/writeTo, isConstructed/isIndefinite/
// isDefiniteLength, toDERObject/toDer), so the second names hand on to the first.
package obfuscated;

import java.io.IOException;

/**
 * An ASN.1 value in its primitive form, which knows its own encoding.
 */
public abstract class DerCodec extends EncodableObject {
    /**
     * Parses one encoded value.
     */
    public static DerCodec fromByteArray(byte[] data) throws IOException {
        DerCodec value = new Asn1InputStream(data).readObject();
        if (value == null) {
            throw new IOException("no ASN.1 value in the data");
        }
        return value;
    }

    /** The same as fromByteArray. */
    public static AttributeValue decode(byte[] data) throws IOException {
        return fromByteArray(data);
    }

    public abstract void encode(EncodingStream out) throws IOException;

    /** The number of bytes encode writes. */
    public abstract int encodedLength() throws IOException;

    public abstract boolean asn1Equals(DerCodec other);

    @Override
    public DerCodec toPrimitive() {
        return this;
    }

    public int getEncodedLength() throws IOException {
        return encodedLength();
    }

    public int getSerializedSize() throws IOException {
        return encodedLength();
    }

    public void writeTo(EncodingStream out) throws IOException {
        encode(out);
    }

    public boolean isConstructed() {
        return false;
    }

    public boolean isIndefinite() {
        return isConstructed();
    }

    public boolean isDefiniteLength() {
        return isConstructed();
    }

    public DerCodec toDerObject() {
        return this;
    }

    public DerCodec toDer() {
        return toDerObject();
    }

    public DerCodec toDLObject() {
        return this;
    }

    public DerCodec toCanonical() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof AttributeValue && asn1Equals(((AttributeValue) o).toAsn1Object()));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
