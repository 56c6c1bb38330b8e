/*
 * Keeps a list's encoded bytes and decodes them into the inherited values only when an element,
 * the size or a parent view is requested. expandToList appends each element that
 * ByteArrayEnumerator reads and then clears data. A null data therefore means the list is
 * expanded, and later calls go straight to the parent.
 */
package obfuscated;

import java.io.IOException;
import java.util.Enumeration;

public class LazyEncodedList extends ProtoValueList {
    /**
     * Encoded contents, or null once the list has been expanded.
     */
    public byte[] data;

    public LazyEncodedList(final byte[] data) {
        this.data = data;
    }

    @Override
    public synchronized AttributeValue getElement(final int i) {
        if (this.data != null) {
            this.expandToList();
        }
        return (AttributeValue)this.values.elementAt(i);
    }

    @Override
    public int getSerializedSize() throws IOException {
        final byte[] data = this.data;
        if (data != null) {
            // Size without decoding: one tag byte, then the length field, then the content bytes.
            return 1 + ProtoSizes.lengthFieldSize(data.length) + this.data.length;
        }
        return super.getResolvedValue().getSerializedSize();
    }

    @Override
    public synchronized DerCodec getRawValue() {
        if (this.data != null) {
            this.expandToList();
        }
        return super.getRawValue();
    }

    @Override
    public synchronized DerCodec getResolvedValue() {
        if (this.data != null) {
            this.expandToList();
        }
        return super.getResolvedValue();
    }

    @Override
    public synchronized Enumeration elements() {
        if (this.data == null) {
            return super.elements();
        }
        // Does not expand: each call returns a new enumerator that reads the bytes afresh.
        return new ByteArrayEnumerator(this.data);
    }

    @Override
    public synchronized int size() {
        if (this.data != null) {
            this.expandToList();
        }
        return super.size();
    }

    /**
     * Not synchronized itself, because its callers here hold the lock; clearing data after the
     * loop is what stops later calls from decoding again.
     */
    public final void expandToList() {
        Enumeration elementsToAdd = new ByteArrayEnumerator(this.data);
        while (elementsToAdd.hasMoreElements()) {
            this.values.addElement(elementsToAdd.nextElement());
        }
        this.data = null;
    }

    @Override
    public void writeTo(final EncodingStream out) throws IOException {
        // data is read once into a local, so the null check and the write see the same array.
        final byte[] data = this.data;
        if (data != null) {
            // Still-encoded bytes are written back unchanged with tag 48, without decoding.
            out.writeEncoded(48, data);
        }
        else {
            super.getResolvedValue().writeTo(out);
        }
    }
}
