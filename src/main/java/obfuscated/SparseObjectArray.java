package obfuscated;

/**
 * SparseObjectArrays map integers to Objects. Unlike a normal array of Objects,
 * there can be gaps in the indices. It avoids auto-boxing keys and its data
 * structure doesn't rely on an extra entry object for each mapping.
 *
 * <p>Note that this container keeps its mappings in an array data structure,
 * using a binary search to find keys.
 *
 * @param <E> the values to be stored.
 */
public class SparseObjectArray<E> implements Cloneable {

    /**
     * Sentinel for a removed mapping. The key stays in place so the keys stay sorted for the
     * binary search until gc() compacts them. It is compared by identity only.
     */
    public static final Object DELETED = new Object();
    /**
     * When true, some slots may hold DELETED. size(), valueAt() and toString() compact before they
     * read.
     */
    public boolean mGarbage = false;

    /**
     * Creates a new SparseObjectArray containing no mappings.
     */
    public SparseObjectArray() {
        int initialCapacity = ArrayUtils.idealIntArraySize(10);

        // mKeys and mValues always have the same length. Only the first mSize slots are
        // meaningful.
        mKeys = new int[initialCapacity];
        mValues = new Object[initialCapacity];
        mSize = 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public SparseObjectArray<E> clone() {
        try {
            SparseObjectArray<E> clone = (SparseObjectArray<E>) super.clone();
            // The arrays are copied so that inserts into the clone never write into this instance.
            // The values themselves are shared, not cloned.
            clone.mKeys = mKeys.clone();
            clone.mValues = mValues.clone();
            return clone;
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    public E get(int key) {
        return get(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    @SuppressWarnings("unchecked")
    public E get(int key, E valueIfKeyNotFound) {
        int i = ArrayUtils.binarySearch(mKeys, mSize, key);

        // A key that is found but holds DELETED counts as absent.
        if ((i < 0) || (mValues[i] == DELETED)) {
            return valueIfKeyNotFound;
        } else {
            return (E) mValues[i];
        }
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(int key, E value) {
        int i = ArrayUtils.binarySearch(mKeys, mSize, key);

        if (i >= 0) {
            mValues[i] = value;
        } else {
            // A negative result encodes the insertion point. For example, -3 becomes 2.
            i = ~ i;

            // A DELETED slot at the insertion point is reused without shifting. The new key still
            // falls between its neighbours, so the order holds.
            if ((i < mSize) && (mValues[i] == DELETED)) {
                mKeys[i] = key;
                mValues[i] = value;
                return;
            }

            // Compacting is tried only when full, to avoid growing. gc() moves entries, so the
            // insertion point must be searched again.
            if (mGarbage && mSize >= mKeys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~ ArrayUtils.binarySearch(mKeys, mSize, key);
            }

            if (mSize >= mKeys.length) {
                int n = ArrayUtils.idealIntArraySize(mSize + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
                System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

                mKeys = nkeys;
                mValues = nvalues;
            }

            // Shift the tail right by one to open slot i. System.arraycopy handles the overlapping
            // ranges.
            if ((mSize - i) != 0) {
                System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
                System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
            }

            mKeys[i] = key;
            mValues[i] = value;
            mSize++;
        }
    }

    /**
     * Returns the number of key-value mappings that this SparseObjectArray
     * currently stores.
     */
    public int size() {
        // Compact first so DELETED slots are not counted.
        if (mGarbage) {
            gc();
        }

        return mSize;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * SparseObjectArray stores.
     */
    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        // Compact first so that index counts only live mappings.
        if (mGarbage) {
            gc();
        }

        return (E) mValues[index];
    }

    /**
     * Puts a key/value pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public void append(int key, E value) {
        // A key that is not strictly greater than the last key goes through put(). This keeps keys
        // sorted and unique.
        if ((mSize != 0) && (key <= mKeys[mSize - 1])) {
            put(key, value);
            return;
        }

        if (mGarbage && mSize >= mKeys.length) {
            gc();
        }

        int pos = mSize;

        if (pos >= mKeys.length) {
            int n = ArrayUtils.idealIntArraySize(pos + 1);

            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
            System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

            mKeys = nkeys;
            mValues = nvalues;
        }

        mKeys[pos] = key;
        mValues[pos] = value;
        mSize = pos + 1;
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation composes a string by iterating over its mappings. If
     * this map contains itself as a value, the string "(this Map)"
     * will appear in its place.
     */
    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }

        // Capacity estimate of 28 chars per mapping. For example, 10 mappings reserve 280.
        StringBuilder buffer = new StringBuilder (mSize * 28);
        buffer.append('{');
        for (int i = 0; i < mSize; ++i) {
            if (i > 0) {
                buffer.append(", ");
            }
            if (mGarbage) {
                gc();
            }
            int key = mKeys [i];
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A self-reference is printed as text, to avoid recursing into this toString().
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Moves live mappings to the front and keeps their order. Vacated value slots are nulled. For
     * example, values [A, DELETED, B] become [A, B, null] with mSize 2. Keys in vacated slots are
     * left as they were.
     */
    public final void gc() {
        int n = mSize;
        int o = 0;
        int[] keys = mKeys;
        Object[] values = mValues;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        mGarbage = false;
        mSize = o;
    }

    public int[] mKeys;
    public Object[] mValues;
    public int mSize;
}
