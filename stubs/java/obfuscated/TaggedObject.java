// Stand-in for BouncyCastle's ASN1TaggedObject, as the copies BerTaggedObject, ImplicitTaggedObject and
// OptionalParams call it (fields under both copies' names: tagNumber/tagNo, object/baseObject, empty/constructed).
package obfuscated;

import java.io.IOException;

/**
 * A context-specific tagged value, explicitly or implicitly tagged.
 */
public abstract class TaggedObject extends DerCodec {
    public final int tagNumber;
    public final int tagNo;
    public final boolean explicit;
    public final boolean empty;
    public final boolean constructed;
    public final AttributeValue object;
    public final AttributeValue baseObject;

    public TaggedObject(boolean explicit, int tagNo, AttributeValue object) {
        this.explicit = explicit;
        this.tagNumber = tagNo;
        this.tagNo = tagNo;
        this.object = object;
        this.baseObject = object;
        this.empty = false;
        this.constructed = false;
    }

    /** Subclasses give the length under one of the two names. */
    @Override
    public int encodedLength() throws IOException {
        return getEncodedLength();
    }

    public AttributeValue getObject() {
        return this.object;
    }

    @Override
    public boolean asn1Equals(DerCodec other) {
        if (!(other instanceof TaggedObject)) {
            return false;
        }
        TaggedObject that = (TaggedObject) other;
        return this.tagNo == that.tagNo && this.explicit == that.explicit
                && this.object.toAsn1Object().equals(that.object.toAsn1Object());
    }

    @Override
    public int hashCode() {
        return this.tagNo * 31 + this.object.toAsn1Object().hashCode();
    }
}
