// Stand-in for protobuf-lite's AbstractProtobufList under its name, as ListFieldSchema calls it. It
// is ModifiableList, the copy of AbstractProtobufList, checking the isMutable flag.
package obfuscated;

public abstract class AbstractProtobufList<E> extends ModifiableList<E> {
    public boolean isMutable = true;

    @Override
    public void checkModifiable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
