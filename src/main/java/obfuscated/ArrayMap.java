/*
 * Keeps each key and its value next to each other in one array, the key at slot 2i and its value
 * at 2i+1, with hashes held at i in a parallel array. The views route every read, write and
 * removal through index-based callbacks into this map, so any change made through a view shows up
 * in the map straight away.
 */
package obfuscated;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Map backed by the hash and key/value arrays of {@link ArrayMap2}, with lazily
 * created entry, key and value views.
 */
public class ArrayMap<K,V> extends ArrayMap2<K,V> implements Map<K,V> {
	/**
	 * Made on the first getCollections call and reused after that; the views it creates are cached
	 * inside it as well.
	 */
	public MapCollections<K, V> collections;

	public ArrayMap() {
		super();
	}

	public ArrayMap(int capacity) {
		super(capacity);
	}

	/**
	 * If this map is still empty, the first size hashes and 2*size array slots are copied straight
	 * across, which depends on the paired layout above. Otherwise each pair goes through put. A
	 * null argument leaves the map as super() built it.
	 */
	public ArrayMap(ArrayMap2 map) {
		if (map != null) {
			int otherSize = map.size;
			ensureCapacity(size + otherSize);
			if (size == 0) {
				if (otherSize > 0) {
					System.arraycopy(map.hashes, 0, hashes, 0, otherSize);
					System.arraycopy(map.array, 0, array, 0, otherSize << 1);
					size = otherSize;
				}
			} else {
				for (int i = 0; i < otherSize; i++) {
					put((K) map.keyAt(i), (V) map.valueAt(i));
				}
			}
		}
	}

	public final MapCollections<K, V> getCollections() {
		if (collections == null) {
			collections = new MapCollections<K, V>() {
				@Override
				public int colGetSize() {
					return size;
				}

				@Override
				public Object colGetEntry(int index, int offset) {
					// Offset 0 picks the key and 1 picks the value; index 3 with offset 1 reads
					// slot 7.
					return array[(index << 1) + offset];
				}

				@Override
				public int colIndexOfKey(Object key) {
					return indexOfKey(key);
				}

				@Override
				public int colIndexOfValue(Object value) {
					return indexOfValue(value);
				}

				@Override
				public Map<K, V> colGetMap() {
					return ArrayMap.this;
				}

				@Override
				public void colPut(K key, V value) {
					put(key, value);
				}

				@Override
				public V colSetValue(int index, V value) {
					// Only the value slot is overwritten in place, so the hashes and key positions
					// stay the same.
					int valueIndex = (index << 1) + 1;
					Object[] entries = array;
					Object old = entries[valueIndex];
					entries[valueIndex] = value;
					return (V) old;
				}

				@Override
				public void colRemoveAt(int index) {
					removeAt(index);
				}

				@Override
				public void colClear() {
					clear();
				}
			};
		}
		return collections;
	}

	@Override
	public Set<Entry<K,V>> entrySet() {
		MapCollections<K, V> mapCollections = getCollections();
		// Made once per adapter, so repeated calls return the same live view.
		if (mapCollections.entrySet == null) {
			mapCollections.entrySet = mapCollections.new EntrySet();
		}
		return mapCollections.entrySet;
	}

	@Override
	public Set<K> keySet() {
		MapCollections<K, V> mapCollections = getCollections();
		if (mapCollections.keySet == null) {
			mapCollections.keySet = mapCollections.new KeySet();
		}
		return mapCollections.keySet;
	}

	/**
	 * Perform a {@link #put(Object, Object)} of all key/value pairs in <var>array</var>
	 * @param array The array whose contents are to be retrieved.
	 */
	@Override
	public void putAll(Map<? extends K, ? extends V> array) {
		// Grows the arrays once for the worst case where no keys are shared, so the puts that
		// follow do not reallocate again and again.
		ensureCapacity(size + array.size());
		for (Entry<? extends K, ? extends V> entry : array.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public Collection<V> values() {
		MapCollections<K, V> mapCollections = getCollections();
		if (mapCollections.values == null) {
			mapCollections.values = mapCollections.new ValuesCollection();
		}
		return mapCollections.values;
	}
}
