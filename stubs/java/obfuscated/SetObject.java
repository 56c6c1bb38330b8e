// Stand-in for BouncyCastle's ASN1Set (DER), as the copy BerTaggedObject calls it and the parser creates it.
package obfuscated;

import java.io.IOException;

/**
 * A set of ASN.1 values, kept in the order read.
 */
public class SetObject extends ConstructedElements {
    public SetObject(Asn1InputStream in) {
        super(in);
    }

    @Override
    public void encode(EncodingStream out) throws IOException {
        out.write(0x31);
        out.writeLength(contentLength());
        for (AttributeValue value : this.seq) {
            out.writeObject(value);
        }
    }

    @Override
    public int encodedLength() throws IOException {
        int length = contentLength();
        return 1 + ProtoSizes.lengthFieldSize(length) + length;
    }

    public final int contentLength() throws IOException {
        int length = 0;
        for (AttributeValue value : this.seq) {
            length += value.toAsn1Object().encodedLength();
        }
        return length;
    }
}
