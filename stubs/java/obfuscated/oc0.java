// Stand-in for protobuf-lite's AbstractProtobufList under its R8 name oc0, as GrowableArrayList
// extends it (isMutable: a, ensureIsMutable: a()). It is ModifiableList, the copy of
// AbstractProtobufList, checking its own flag.
package obfuscated;

public abstract class oc0<E> extends ModifiableList<E> implements nd0.i<E> {
    public boolean a = true;

    public void a() {
        if (!a) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public void checkModifiable() {
        a();
    }

    @Override
    public ByteUtil.ProtobufList<E> mutableCopyWithCapacity(int capacity) {
        return a(capacity);
    }
}
