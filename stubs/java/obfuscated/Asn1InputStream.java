// Stand-in for BouncyCastle's ASN1InputStream (DER, definite lengths), as the ASN.1 copies in obfuscated read with it.
package obfuscated;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads DER-encoded values one after another.
 */
public class Asn1InputStream {
    public final InputStream in;

    public Asn1InputStream(byte[] data) {
        this(new ByteArrayInputStream(data));
    }

    public Asn1InputStream(InputStream in) {
        this.in = in;
    }

    /**
     * The next value, or null at the end of the data. Sequences, sets and context-specific
     * constructed values are read with their contents; other types keep their contents.
     */
    public DerCodec readObject() throws IOException {
        int tag = this.in.read();
        if (tag < 0) {
            return null;
        }
        int tagNo = tag & 0x1F;
        if (tagNo == 0x1F) {
            tagNo = 0;
            int b;
            do {
                b = readByte();
                tagNo = (tagNo << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
        byte[] contents = new byte[readLength()];
        int read = 0;
        while (read < contents.length) {
            int n = this.in.read(contents, read, contents.length - read);
            if (n < 0) {
                throw new EOFException("DER length more than the data");
            }
            read += n;
        }
        boolean constructed = (tag & 0x20) != 0;
        if ((tag & 0xC0) == 0x80 && constructed) {
            Asn1InputStream inner = new Asn1InputStream(contents);
            DerCodec value = inner.readObject();
            if (value != null && inner.readObject() == null) {
                return new ImplicitTaggedObject(true, tagNo, value);
            }
            return new StringValue(tag, contents);
        }
        switch (tag) {
            case 0x30:
                return new ConstructedSequence(new Asn1InputStream(contents));
            case 0x31:
                return new SetObject(new Asn1InputStream(contents));
            case 0x02:
                return new IntegerValue(new java.math.BigInteger(contents));
            case 0x04:
                return new Asn1OctetString(contents);
            case 0x05:
                return EmptyBytesValue.EMPTY;
            case 0x06:
                return AttributeType.fromContents(contents);
            // Tags without a case here, such as BIT STRING, BOOLEAN or UTF8String, fall back to
            // StringValue in this stub, where BouncyCastle builds a type for each.
            default:
                return new StringValue(tag, contents);
        }
    }

    private int readByte() throws IOException {
        int b = this.in.read();
        if (b < 0) {
            throw new EOFException("EOF found inside tag value.");
        }
        return b;
    }

    private int readLength() throws IOException {
        int length = readByte();
        // Indefinite lengths throw here, unlike BouncyCastle's ASN1InputStream, which reads them
        // for constructed values.
        if (length == 0x80) {
            throw new IOException("indefinite-length encoding not supported here");
        }
        if (length > 127) {
            int size = length & 0x7F;
            if (size > 4) {
                throw new IOException("DER length more than 4 bytes: " + size);
            }
            length = 0;
            for (int i = 0; i < size; i++) {
                length = (length << 8) | readByte();
            }
            if (length < 0) {
                throw new IOException("corrupted stream - negative length found");
            }
        }
        return length;
    }
}
