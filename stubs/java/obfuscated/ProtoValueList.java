// Stand-in for BouncyCastle's ASN1Sequence under the names the copies LazyEncodedList and OptionalParams call:
// values, getElement/get, elements, size, getRawValue (toDERObject), getResolvedValue (toDLObject), writeTo.
package obfuscated;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An ordered sequence of ASN.1 values.
 */
public class ProtoValueList extends DerCodec {
    public final Vector values = new Vector();

    public ProtoValueList() {
    }

    /**
     * Null gives null; a list, its encoding, or a value whose primitive form is a sequence gives
     * the list of its values; anything else throws IllegalArgumentException.
     */
    public static ProtoValueList getInstance(Object obj) {
        if (obj == null || obj instanceof ProtoValueList) {
            return (ProtoValueList) obj;
        }
        if (obj instanceof byte[]) {
            try {
                return getInstance(DerCodec.fromByteArray((byte[]) obj));
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct sequence from byte[]: " + e.getMessage());
            }
        }
        if (obj instanceof AttributeValue) {
            DerCodec primitive = ((AttributeValue) obj).toAsn1Object();
            ProtoValueList list = new ProtoValueList();
            if (primitive instanceof ProtoValueList) {
                return (ProtoValueList) primitive;
            } else if (primitive instanceof ConstructedElements) {
                list.values.addAll(((ConstructedElements) primitive).seq);
                return list;
            } else if (primitive instanceof SequenceValue) {
                list.values.addAll(((SequenceValue) primitive).vector.elements);
                return list;
            }
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    /**
     * The sequence inside a tagged value.
     */
    public static ProtoValueList fromTagged(TaggedObject tagged, boolean explicit) {
        // The explicit flag is ignored in this stub, and the tagged object's content is read the
        // same way either way; BouncyCastle uses that flag to decide how the tagged content is
        // read.
        return getInstance(tagged.getObject());
    }

    public synchronized AttributeValue getElement(int index) {
        return (AttributeValue) this.values.elementAt(index);
    }

    public AttributeValue get(int index) {
        return getElement(index);
    }

    public synchronized Enumeration elements() {
        return this.values.elements();
    }

    public synchronized int size() {
        return this.values.size();
    }

    public DerCodec getRawValue() {
        ValueVector vector = new ValueVector();
        vector.elements.addAll(this.values);
        return new SequenceValue(vector);
    }

    /**
     * This stub gives the same DER-form sequence as getRawValue, where BouncyCastle's toDLObject
     * gives a DL-form sequence.
     */
    public DerCodec getResolvedValue() {
        return getRawValue();
    }

    @Override
    public void writeTo(EncodingStream out) throws IOException {
        getResolvedValue().writeTo(out);
    }

    @Override
    public int getSerializedSize() throws IOException {
        return getResolvedValue().getSerializedSize();
    }

    @Override
    public void encode(EncodingStream out) throws IOException {
        writeTo(out);
    }

    @Override
    public int encodedLength() throws IOException {
        return getSerializedSize();
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public boolean asn1Equals(DerCodec other) {
        return other instanceof ProtoValueList && getResolvedValue().equals(((ProtoValueList) other).getResolvedValue());
    }

    @Override
    public int hashCode() {
        return getResolvedValue().hashCode();
    }
}
