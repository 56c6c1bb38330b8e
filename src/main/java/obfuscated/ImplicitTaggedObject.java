/*
 * Writes a context-tagged ASN.1 value in DER form around baseObject. encode and getEncodedLength
 * follow the same three cases: explicit wrapping, implicit retagging, and a constructed form
 * written with empty contents. The two methods must stay in step, since one writes the bytes that
 * the other counts.
 */
package obfuscated;

import java.io.IOException;

public class ImplicitTaggedObject extends TaggedObject {
    public static final byte[] EMPTY_CONTENTS = new byte[0];

    public ImplicitTaggedObject(boolean constructed, int tagNo, AttributeValue entry) {
        super(constructed, tagNo, entry);
    }

    @Override
    public void encode(EncodingStream out) throws IOException {
        if (!this.constructed) {
            DerCodec primitive = this.baseObject.toPrimitive().toDerObject();
            if (this.explicit) {
                // Explicit case: the 0xA0 tag (context-specific, constructed) and its own length
                // wrap the whole inner DER encoding.
                out.writeTag(0xA0, this.tagNo);
                out.writeLength(primitive.getEncodedLength());
                out.writeObject((AttributeValue) primitive);
                return;
            }

            // Implicit case: this tag replaces the inner object's tag, with 128 or 0xA0 chosen
            // from the inner object's definite-length flag.
            int flags = !primitive.isDefiniteLength() ? 128 : 0xA0;
            out.writeTag(flags, this.tagNo);
            out.writeImplicitObject(primitive);
            return;
        }

        out.writeEncoded(0xA0, this.tagNo, EMPTY_CONTENTS);
    }

    @Override
    public int getEncodedLength() throws IOException {
        int length = 1;
        if (!this.constructed) {
            length = this.baseObject.toPrimitive().toDerObject().getEncodedLength();
            if (this.explicit) {
                return ProtoSizes.lengthSize(length) + ProtoSizes.tagSize(this.tagNo) + length;
            }

            // One byte is subtracted for the inner tag that is replaced, and this tag's size is
            // added. A 5-byte inner encoding under a one-byte tag stays 5.
            return length - 1 + ProtoSizes.tagSize(this.tagNo);
        }

        // Constructed case: the tag plus one length byte for the empty contents.
        return ProtoSizes.tagSize(this.tagNo) + length;
    }

    @Override
    public boolean isDefiniteLength() {
        if (!this.constructed) {
            return !this.explicit ? this.baseObject.toPrimitive().toDerObject().isDefiniteLength() : true;
        }

        return true;
    }
}
