// Stand-in for protobuf-lite's Internal under its R8 name nd0, as GrowableArrayList calls it
// (ProtobufList: i, mutableCopyWithCapacity: a).
package obfuscated;

public final class nd0 {
    private nd0() {
    }

    public interface i<E> extends ByteUtil.ProtobufList<E> {
        i<E> a(int capacity);
    }
}
