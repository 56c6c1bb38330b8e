// Stand-in for protobuf-lite's ByteString, as the copies in obfuscated call it (also under its other
// names uc0, hh0, DataEntry and ByteSequence). Hands on to the ByteString of the protobuf runtime
// shaded inside tink-android.
package obfuscated;

public final class ByteString implements uc0, hh0, DataEntry, ByteSequence {
    public static final ByteString EMPTY =
            new ByteString(com.google.crypto.tink.shaded.protobuf.ByteString.EMPTY);

    /** The served ByteString that holds the bytes. */
    public final com.google.crypto.tink.shaded.protobuf.ByteString bytes;

    public ByteString(com.google.crypto.tink.shaded.protobuf.ByteString bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(byte[] data, int offset, int size) {
        return new ByteString(com.google.crypto.tink.shaded.protobuf.ByteString.copyFrom(data, offset, size));
    }

    @Override
    public int size() {
        return bytes.size();
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    /** R8 name of toByteArray. */
    @Override
    public byte[] i() {
        return toByteArray();
    }

    @Override
    public String toStringUtf8() {
        return bytes.toStringUtf8();
    }

    @Override
    public boolean isValidUtf8() {
        return bytes.isValidUtf8();
    }

    @Override
    public CodedInputStream newCodedInput() {
        byte[] data = toByteArray();
        return CodedInputStream.newInstance(data, 0, data.length, true);
    }

    /** R8 name of newCodedInput. */
    public CodedInputStream h() {
        return newCodedInput();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && bytes.equals(((ByteString) o).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}
