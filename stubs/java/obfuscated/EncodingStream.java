// Stand-in for BouncyCastle's ASN1OutputStream (DER), as the ASN.1 copies in obfuscated call it.
package obfuscated;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes ASN.1 values, tags and lengths to a stream.
 */
public class EncodingStream {
    public final OutputStream out;

    public EncodingStream(OutputStream out) {
        this.out = out;
    }

    public void write(int b) throws IOException {
        this.out.write(b);
    }

    public void writeByte(int b) throws IOException {
        this.out.write(b);
    }

    public void writeLength(int length) throws IOException {
        if (length > 127) {
            int size = 1;
            int value = length;
            while ((value >>>= 8) != 0) {
                size++;
            }
            write(size | 0x80);
            for (int i = (size - 1) * 8; i >= 0; i -= 8) {
                write(length >> i);
            }
        } else {
            write(length);
        }
    }

    /**
     * Writes the identifier octets: flags with the tag number, or with 31 and the number in base
     * 128 for numbers of 31 and over.
     */
    public void writeTag(int flags, int tagNo) throws IOException {
        if (tagNo < 31) {
            write(flags | tagNo);
            return;
        }
        write(flags | 0x1f);
        if (tagNo < 128) {
            write(tagNo);
            return;
        }
        byte[] stack = new byte[5];
        int pos = stack.length;
        stack[--pos] = (byte) (tagNo & 0x7F);
        do {
            tagNo >>= 7;
            stack[--pos] = (byte) (tagNo & 0x7F | 0x80);
        } while (tagNo > 127);
        this.out.write(stack, pos, stack.length - pos);
    }

    public void writeEncoded(int tag, byte[] contents) throws IOException {
        write(tag);
        writeLength(contents.length);
        this.out.write(contents);
    }

    public void writeEncoded(int flags, int tagNo, byte[] contents) throws IOException {
        writeTag(flags, tagNo);
        writeLength(contents.length);
        this.out.write(contents);
    }

    public void writeObject(AttributeValue value) throws IOException {
        if (value == null) {
            throw new IOException("null object detected");
        }
        value.toAsn1Object().encode(this);
    }

    /**
     * Writes the value's encoding without its own tag byte, for implicit tagging.
     */
    public void writeImplicitObject(DerCodec value) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        value.encode(new EncodingStream(buffer));
        byte[] encoded = buffer.toByteArray();
        this.out.write(encoded, 1, encoded.length - 1);
    }

    /** The stream the contents of a constructed value go to; DER writes them in place. */
    public EncodingStream getContentStream() {
        return this;
    }
}
