// Stand-in for protobuf-lite's AbstractProtobufList under the name LockableList, as
// LazyStringArrayList extends it (isMutable: mutable, ensureIsMutable: checkMutable).
package obfuscated;

import java.util.AbstractList;

public abstract class LockableList<E> extends AbstractList<E> implements ProtoUtil.ProtoList<E> {
    public boolean mutable = true;

    public void checkMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }
}
