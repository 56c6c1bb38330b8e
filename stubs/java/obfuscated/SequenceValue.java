// Stand-in for BouncyCastle's DERSequence, as the ASN.1 copies in obfuscated create it.
package obfuscated;

import java.io.IOException;

/**
 * A sequence in DER: tag 48, length, then each value.
 */
public class SequenceValue extends PrimitiveObject {
    public final ValueVector vector;

    public SequenceValue(ValueVector vector) {
        this.vector = vector;
    }

    public final int contentLength() throws IOException {
        int length = 0;
        for (AttributeValue value : this.vector.elements) {
            length += value.toAsn1Object().encodedLength();
        }
        return length;
    }

    @Override
    public void encode(EncodingStream out) throws IOException {
        out.write(0x30);
        out.writeLength(contentLength());
        for (AttributeValue value : this.vector.elements) {
            out.writeObject(value);
        }
    }

    @Override
    public int encodedLength() throws IOException {
        int length = contentLength();
        return 1 + ProtoSizes.lengthFieldSize(length) + length;
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public boolean asn1Equals(DerCodec other) {
        // Only another SequenceValue with an equal element list matches in this stub;
        // BouncyCastle's ASN1Sequence accepts any sequence and compares it element by element.
        return other instanceof SequenceValue && ((SequenceValue) other).vector.elements.equals(this.vector.elements);
    }

    @Override
    public int hashCode() {
        return this.vector.elements.hashCode();
    }
}
