// Stand-in for protobuf-lite's ByteString under its R8 name uc0, as the copies in obfuscated call it.
// ByteString is the class behind it.
package obfuscated;

public interface uc0 {
    /** R8 name of ByteString.EMPTY. */
    uc0 b = ByteString.EMPTY;

    /** R8 name of ByteString.copyFrom(byte[], int, int). */
    static uc0 a(byte[] data, int offset, int size) {
        return ByteString.copyFrom(data, offset, size);
    }

    /** R8 name of toByteArray. */
    byte[] i();

    int size();
}
