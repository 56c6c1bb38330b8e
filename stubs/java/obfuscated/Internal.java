// Stand-in for protobuf-lite's Internal, as the copies in obfuscated call it. Hands on to ByteUtil,
// the copy of Internal in obfuscated.
package obfuscated;

public final class Internal {
    private Internal() {
    }

    public static <T> T checkNotNull(T obj) {
        return ByteUtil.checkNotNull(obj);
    }

    public static <T> T checkNotNull(T obj, String message) {
        return ByteUtil.checkNotNullWithMessage(obj, message);
    }

    public static int hashCode(byte[] bytes) {
        return ByteUtil.hashBytes(bytes);
    }

    public interface EnumLite extends ByteUtil.EnumLite {
    }

    public interface ProtobufList<E> extends ByteUtil.ProtobufList<E> {
        @Override
        ProtobufList<E> mutableCopyWithCapacity(int capacity);
    }
}
