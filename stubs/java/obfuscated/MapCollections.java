// Stand-in for androidx.collection's MapCollections, as ArrayMap and ListBackedCollection extend it.
package obfuscated;

import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Entry, key and value views over an index-addressed container. A subclass supplies the col*
 * accessors; the views read through them, so they always show the container's current content.
 */
public abstract class MapCollections<K, V> {
    /**
     * No getters create these views on first use here, unlike androidx.collection's getEntrySet,
     * getKeySet and getValues, so the three fields stay null until a subclass assigns them.
     */
    public EntrySet entrySet;
    public KeySet keySet;
    public ValuesCollection values;

    public abstract int colGetSize();

    /** offset 0 is the key at index, offset 1 the value. */
    public abstract Object colGetEntry(int index, int offset);

    public abstract int colIndexOfKey(Object key);

    public abstract int colIndexOfValue(Object value);

    public abstract Map<K, V> colGetMap();

    public abstract void colPut(K key, V value);

    public abstract V colSetValue(int index, V value);

    public abstract void colRemoveAt(int index);

    public abstract void colClear();

    /**
     * Walks keys (offset 0) or values (offset 1) by index; remove() deletes the current entry.
     */
    final class ArrayIterator<T> implements Iterator<T> {
        final int offset;
        int size;
        int index;
        boolean canRemove;

        ArrayIterator(int offset) {
            this.offset = offset;
            this.size = colGetSize();
        }

        @Override
        public boolean hasNext() {
            return index < size;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            Object result = colGetEntry(index, offset);
            index++;
            canRemove = true;
            return (T) result;
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            index--;
            size--;
            canRemove = false;
            colRemoveAt(index);
        }
    }

    /**
     * Iterator whose elements are the entries themselves.
     */
    final class MapIterator implements Iterator<Map.Entry<K, V>>, Map.Entry<K, V> {
        int end;
        int index;
        boolean entryValid;

        MapIterator() {
            end = colGetSize() - 1;
            index = -1;
        }

        @Override
        public boolean hasNext() {
            return index < end;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            index++;
            entryValid = true;
            return this;
        }

        @Override
        public void remove() {
            if (!entryValid) {
                throw new IllegalStateException();
            }
            colRemoveAt(index);
            index--;
            end--;
            entryValid = false;
        }

        @Override
        @SuppressWarnings("unchecked")
        public K getKey() {
            if (!entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return (K) colGetEntry(index, 0);
        }

        @Override
        @SuppressWarnings("unchecked")
        public V getValue() {
            if (!entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return (V) colGetEntry(index, 1);
        }

        @Override
        public V setValue(V object) {
            if (!entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return colSetValue(index, object);
        }

        @Override
        public boolean equals(Object o) {
            if (!entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            Object key = colGetEntry(index, 0);
            Object value = colGetEntry(index, 1);
            return (key == null ? e.getKey() == null : key.equals(e.getKey()))
                    && (value == null ? e.getValue() == null : value.equals(e.getValue()));
        }

        @Override
        public int hashCode() {
            if (!entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            Object key = colGetEntry(index, 0);
            Object value = colGetEntry(index, 1);
            return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }

        @Override
        public String toString() {
            return getKey() + "=" + getValue();
        }
    }

    public final class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        /**
         * addAll is not overridden here, so the inherited AbstractCollection.addAll calls this add
         * and throws UnsupportedOperationException for any non-empty argument, unlike
         * androidx.collection, whose entry set puts each entry through colPut and reports whether
         * the size changed.
         */
        @Override
        public boolean add(Map.Entry<K, V> entry) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean contains(Object o) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            int index = colIndexOfKey(e.getKey());
            if (index < 0) {
                return false;
            }
            Object value = colGetEntry(index, 1);
            return value == null ? e.getValue() == null : value.equals(e.getValue());
        }

        @Override
        public void clear() {
            colClear();
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new MapIterator();
        }

        @Override
        public int size() {
            return colGetSize();
        }
    }

    public final class KeySet extends AbstractSet<K> {
        /**
         * addAll is inherited here, so an empty argument returns false and only a non-empty one
         * throws UnsupportedOperationException, unlike androidx.collection, whose key set throws
         * on every addAll.
         */
        @Override
        public boolean add(K object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean contains(Object object) {
            return colIndexOfKey(object) >= 0;
        }

        @Override
        public void clear() {
            colClear();
        }

        @Override
        public Iterator<K> iterator() {
            return new ArrayIterator<K>(0);
        }

        @Override
        public boolean remove(Object object) {
            int index = colIndexOfKey(object);
            if (index >= 0) {
                colRemoveAt(index);
                return true;
            }
            return false;
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public Object[] toArray() {
            return toArrayHelper(0);
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return toArrayHelper(array, 0);
        }
    }

    public final class ValuesCollection extends AbstractCollection<V> {
        /**
         * As in KeySet, the inherited addAll returns false for an empty argument instead of always
         * throwing UnsupportedOperationException as androidx.collection's values collection does.
         */
        @Override
        public boolean add(V object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean contains(Object object) {
            return colIndexOfValue(object) >= 0;
        }

        @Override
        public void clear() {
            colClear();
        }

        @Override
        public Iterator<V> iterator() {
            return new ArrayIterator<V>(1);
        }

        @Override
        public boolean remove(Object object) {
            int index = colIndexOfValue(object);
            if (index >= 0) {
                colRemoveAt(index);
                return true;
            }
            return false;
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public Object[] toArray() {
            return toArrayHelper(1);
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return toArrayHelper(array, 1);
        }
    }

    final Object[] toArrayHelper(int offset) {
        int n = colGetSize();
        Object[] result = new Object[n];
        for (int i = 0; i < n; i++) {
            result[i] = colGetEntry(i, offset);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    final <T> T[] toArrayHelper(T[] array, int offset) {
        int n = colGetSize();
        if (array.length < n) {
            array = (T[]) Array.newInstance(array.getClass().getComponentType(), n);
        }
        for (int i = 0; i < n; i++) {
            array[i] = (T) colGetEntry(i, offset);
        }
        if (array.length > n) {
            array[n] = null;
        }
        return array;
    }
}
