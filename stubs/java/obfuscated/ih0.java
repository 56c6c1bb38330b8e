// Stand-in for protobuf-lite's CodedInputStream under its R8 name ih0, as ProtoUtil calls it.
// CodedInputStream is the class behind it.
package obfuscated;

public abstract class ih0 extends CodedInputStream2 {
    /** R8 name of CodedInputStream.newInstance(byte[], int, int, boolean). */
    public static ih0 a(byte[] buffer, int offset, int length, boolean bufferIsImmutable) {
        return CodedInputStream.newInstance(buffer, offset, length, bufferIsImmutable);
    }
}
