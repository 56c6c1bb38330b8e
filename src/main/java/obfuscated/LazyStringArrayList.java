/*
 * String list whose backing ArrayList may hold String, DataEntry or byte[] elements and turns them
 * into Strings on read. get decodes the element as UTF-8. When the source is valid UTF-8, it
 * replaces the stored element with the decoded String, so later reads skip decoding. Each mutator
 * calls checkMutable first and bumps modCount, except set, which leaves modCount alone.
 */
package obfuscated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public class LazyStringArrayList extends LockableList implements DataList, RandomAccess {
    public static final LazyStringArrayList EMPTY;
    public final List<Object> list;

    static {
        // The shared EMPTY instance has its mutable flag cleared at class load, so checkMutable
        // sees it as frozen.
        LazyStringArrayList lazyStringArrayList = new LazyStringArrayList(10);
        EMPTY = lazyStringArrayList;
        lazyStringArrayList.mutable = false;
    }

    public LazyStringArrayList(ArrayList<Object> arrayList) {
        this.list = arrayList;
    }

    public LazyStringArrayList(int capacity) {
        this((ArrayList<Object>) new ArrayList(capacity));
    }

    /**
     * Returns Strings as they are and decodes DataEntry or byte[] elements without caching the
     * result. Any other element type fails the byte[] cast.
     */
    public static String asString(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof DataEntry) {
            return ((DataEntry) obj).toStringUtf8();
        }
        return ProtoUtil.toStringUtf8((byte[]) obj);
    }

    @Override
    public void add(int index, Object obj) {
        // Only Strings can be inserted this way; DataEntry values go in through addEntry.
        String str = (String) obj;
        checkMutable();
        this.list.add(index, str);
        this.modCount++;
    }

    @Override
    public boolean addAll(Collection collection) {
        return addAll(size(), collection);
    }

    @Override
    public void addEntry(DataEntry dataEntry) {
        checkMutable();
        this.list.add(dataEntry);
        this.modCount++;
    }

    @Override
    public Object getRaw(int index) {
        return this.list.get(index);
    }

    @Override
    public List<?> getUnmodifiableView() {
        return Collections.unmodifiableList(this.list);
    }

    @Override
    public DataList mutableCopy() {
        return this.mutable ? new UnmodifiableStringList(this) : this;
    }

    @Override
    public ProtoUtil.ProtoList mutableCopyWithCapacity(int capacity) {
        // A capacity below the current size throws IllegalArgumentException. The copy is shallow,
        // so undecoded elements are shared with this list as they are.
        if (capacity >= size()) {
            ArrayList arrayList = new ArrayList(capacity);
            arrayList.addAll(this.list);
            return new LazyStringArrayList(arrayList);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public Object get(int index) {
        String str;
        Object obj = this.list.get(index);
        if (obj instanceof String) {
            str = (String) obj;
        } else if (obj instanceof DataEntry) {
            DataEntry dataEntry = (DataEntry) obj;
            str = dataEntry.toStringUtf8();
            // Invalid UTF-8 is not cached, so the raw value stays stored and every read decodes it
            // again.
            if (dataEntry.isValidUtf8()) {
                this.list.set(index, str);
            }
        } else {
            byte[] bytes = (byte[]) obj;
            str = ProtoUtil.toStringUtf8(bytes);
            if (Utf8Validation.processor.isValidUtf8(bytes, 0, bytes.length)) {
                this.list.set(index, str);
            }
        }
        return str;
    }

    @Override
    public Object remove(int index) {
        checkMutable();
        Object removed = this.list.remove(index);
        this.modCount++;
        return asString(removed);
    }

    @Override
    public Object set(int index, Object obj) {
        String str = (String) obj;
        checkMutable();
        // Replacing an element is not a structural change, so modCount stays the same. The old
        // element is returned in decoded form.
        return asString(this.list.set(index, str));
    }

    @Override
    public int size() {
        return this.list.size();
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        checkMutable();
        // Another DataList is read through its unmodifiable view, so its elements are added as
        // stored rather than decoded one by one through get.
        if (collection instanceof DataList) {
            collection = ((DataList) collection).getUnmodifiableView();
        }
        boolean changed = this.list.addAll(index, collection);
        // modCount rises even when the collection was empty and nothing was added.
        this.modCount++;
        return changed;
    }

    @Override
    public void clear() {
        checkMutable();
        this.list.clear();
        this.modCount++;
    }
}
