// Stand-in for BouncyCastle's string types (DERUTF8String, DERPrintableString...), as the copies EncodedString and
// the parser use it; a value of another primitive type is kept the same way, as its tag and contents.
package obfuscated;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A primitive value kept as its tag and contents; its text is the contents decoded for the tag.
 */
public class StringValue extends DerCodec implements Asn1Primitive {
    public final int tag;
    public final byte[] contents;

    /** A UTF8String. */
    public StringValue(String text) {
        this(12, text.getBytes(StandardCharsets.UTF_8));
    }

    public StringValue(int tag, byte[] contents) {
        this.tag = tag;
        this.contents = contents;
    }

    @Override
    public String getString() {
        switch (this.tag) {
            case 12:
                return new String(this.contents, StandardCharsets.UTF_8);
            case 30:
                return new String(this.contents, StandardCharsets.UTF_16BE);
            default:
                return new String(this.contents, StandardCharsets.ISO_8859_1);
        }
    }

    @Override
    public void encode(EncodingStream out) throws IOException {
        out.writeEncoded(this.tag, this.contents);
    }

    @Override
    public int encodedLength() {
        return 1 + ProtoSizes.lengthFieldSize(this.contents.length) + this.contents.length;
    }

    @Override
    public boolean asn1Equals(DerCodec other) {
        return other instanceof StringValue && ((StringValue) other).tag == this.tag
                && Arrays.equals(((StringValue) other).contents, this.contents);
    }

    @Override
    public int hashCode() {
        return this.tag ^ Arrays.hashCode(this.contents);
    }

    @Override
    public String toString() {
        return getString();
    }
}
