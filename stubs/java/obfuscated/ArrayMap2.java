// Stand-in for androidx.collection's SimpleArrayMap, as the copies in obfuscated call it (fields size, hashes, array).
package obfuscated;

import java.util.Map;

/**
 * Map kept in two arrays: the key hashes, sorted, and the keys and values interleaved (key i at
 * 2i, value i at 2i+1). Lookups are binary searches over the hashes.
 */
public class ArrayMap2<K, V> {
    public int[] hashes;
    public Object[] array;
    public int size;

    public ArrayMap2() {
        this.hashes = ArrayHelpers.EMPTY_INTS;
        this.array = ArrayHelpers.EMPTY_OBJECTS;
        this.size = 0;
    }

    public ArrayMap2(int capacity) {
        if (capacity == 0) {
            this.hashes = ArrayHelpers.EMPTY_INTS;
            this.array = ArrayHelpers.EMPTY_OBJECTS;
        } else {
            this.hashes = new int[capacity];
            this.array = new Object[capacity << 1];
        }
        this.size = 0;
    }

    final int indexOf(Object key, int hash) {
        int n = this.size;
        if (n == 0) {
            return ~0;
        }
        int index = ArrayHelpers.binarySearch(this.hashes, n, hash);
        if (index < 0) {
            return index;
        }
        if (key.equals(this.array[index << 1])) {
            return index;
        }
        // Equal hashes sit side by side; look on both sides of the hit.
        int end;
        for (end = index + 1; end < n && this.hashes[end] == hash; end++) {
            if (key.equals(this.array[end << 1])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == hash; i--) {
            if (key.equals(this.array[i << 1])) {
                return i;
            }
        }
        return ~end;
    }

    final int indexOfNull() {
        int n = this.size;
        if (n == 0) {
            return ~0;
        }
        int index = ArrayHelpers.binarySearch(this.hashes, n, 0);
        if (index < 0) {
            return index;
        }
        if (this.array[index << 1] == null) {
            return index;
        }
        int end;
        for (end = index + 1; end < n && this.hashes[end] == 0; end++) {
            if (this.array[end << 1] == null) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == 0; i--) {
            if (this.array[i << 1] == null) {
                return i;
            }
        }
        return ~end;
    }

    public int indexOfKey(Object key) {
        return key == null ? indexOfNull() : indexOf(key, key.hashCode());
    }

    public int indexOfValue(Object value) {
        int n = this.size * 2;
        for (int i = 1; i < n; i += 2) {
            Object v = this.array[i];
            if (value == null ? v == null : value.equals(v)) {
                return i >> 1;
            }
        }
        return -1;
    }

    public void ensureCapacity(int minimumCapacity) {
        if (this.hashes.length < minimumCapacity) {
            int[] oldHashes = this.hashes;
            Object[] oldArray = this.array;
            this.hashes = new int[minimumCapacity];
            this.array = new Object[minimumCapacity << 1];
            if (this.size > 0) {
                System.arraycopy(oldHashes, 0, this.hashes, 0, this.size);
                System.arraycopy(oldArray, 0, this.array, 0, this.size << 1);
            }
        }
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public V get(Object key) {
        return getOrDefault(key, null);
    }

    @SuppressWarnings("unchecked")
    public V getOrDefault(Object key, V defaultValue) {
        int index = indexOfKey(key);
        return index >= 0 ? (V) this.array[(index << 1) + 1] : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public K keyAt(int index) {
        return (K) this.array[index << 1];
    }

    @SuppressWarnings("unchecked")
    public V valueAt(int index) {
        return (V) this.array[(index << 1) + 1];
    }

    public boolean isEmpty() {
        return this.size <= 0;
    }

    public int size() {
        return this.size;
    }

    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        int hash;
        int index;
        if (key == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = key.hashCode();
            index = indexOf(key, hash);
        }
        if (index >= 0) {
            index = (index << 1) + 1;
            V old = (V) this.array[index];
            this.array[index] = value;
            return old;
        }
        index = ~index;
        int n = this.size;
        if (n >= this.hashes.length) {
            // Grows 4, then 8, then by half again.
            ensureCapacity(n >= 8 ? n + (n >> 1) : (n >= 4 ? 8 : 4));
        }
        // The size is not checked again after growing here, unlike SimpleArrayMap, which throws
        // ConcurrentModificationException if another thread changed it meanwhile.
        if (index < n) {
            System.arraycopy(this.hashes, index, this.hashes, index + 1, n - index);
            System.arraycopy(this.array, index << 1, this.array, (index + 1) << 1, (n - index) << 1);
        }
        this.hashes[index] = hash;
        this.array[index << 1] = key;
        this.array[(index << 1) + 1] = value;
        this.size++;
        return null;
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return removeAt(index);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public V removeAt(int index) {
        Object old = this.array[(index << 1) + 1];
        int n = this.size;
        if (index < n - 1) {
            System.arraycopy(this.hashes, index + 1, this.hashes, index, n - index - 1);
            System.arraycopy(this.array, (index + 1) << 1, this.array, index << 1, (n - index - 1) << 1);
        }
        // The arrays never shrink here, and are not reset to empty when the last entry goes,
        // unlike SimpleArrayMap, which reallocates smaller arrays once the old size falls below a
        // third of a capacity above eight.
        this.array[(n - 1) << 1] = null;
        this.array[((n - 1) << 1) + 1] = null;
        this.size = n - 1;
        return (V) old;
    }

    public void clear() {
        if (this.size > 0) {
            this.hashes = ArrayHelpers.EMPTY_INTS;
            this.array = ArrayHelpers.EMPTY_OBJECTS;
            this.size = 0;
        }
    }

    /**
     * Equal to another ArrayMap2 or Map holding the same pairs, whatever their order.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // No exception is caught here, unlike SimpleArrayMap, which returns false when the other
        // map's get or containsKey throws NullPointerException or ClassCastException.
        if (object instanceof ArrayMap2) {
            ArrayMap2<?, ?> map = (ArrayMap2<?, ?>) object;
            if (this.size != map.size) {
                return false;
            }
            for (int i = 0; i < this.size; i++) {
                Object value = valueAt(i);
                Object other = map.get(keyAt(i));
                if (value == null ? other != null || !map.containsKey(keyAt(i)) : !value.equals(other)) {
                    return false;
                }
            }
            return true;
        }
        if (object instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) object;
            if (this.size != map.size()) {
                return false;
            }
            for (int i = 0; i < this.size; i++) {
                Object value = valueAt(i);
                Object other = map.get(keyAt(i));
                if (value == null ? other != null || !map.containsKey(keyAt(i)) : !value.equals(other)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The sum of key-hash xor value-hash over the pairs, as Map requires.
     */
    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < this.size; i++) {
            Object value = this.array[(i << 1) + 1];
            result += this.hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object key = keyAt(i);
            buffer.append(key != this ? key : "(this Map)");
            buffer.append('=');
            Object value = valueAt(i);
            buffer.append(value != this ? value : "(this Map)");
        }
        buffer.append('}');
        return buffer.toString();
    }
}
