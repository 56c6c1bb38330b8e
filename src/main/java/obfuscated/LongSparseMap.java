/*
 * Maps long keys to values using two parallel arrays kept sorted by key, so lookups and inserts
 * use binary search over the first size slots. Entries whose value is the DELETED marker count as
 * absent; put may reuse such a slot, and gc compacts them out. keyAt, valueAt and size run gc
 * first whenever needsGc is set, so their indexes refer to live entries only.
 */
package obfuscated;

public class LongSparseMap<E> implements Cloneable {
	/**
	 * Sentinel compared by identity; a slot holding it is treated as empty by getOrDefault and
	 * removed by gc.
	 */
	public static final Object DELETED = new Object();
	public boolean needsGc = false;
	public long[] keys;
	public Object[] values;
	public int size;

	public LongSparseMap() {
		this(10);
	}

	public E get(long key) {
		return this.getOrDefault(key, (E) null);
	}

	public E getOrDefault(long key, E valueIfKeyNotFound) {
		int pos = ArrayHelpers.binarySearch(this.keys, this.size, key);
		return pos >= 0 && this.values[pos] != DELETED ? (E) this.values[pos] : valueIfKeyNotFound;
	}

	public void put(long key, E value) {
		int pos = ArrayHelpers.binarySearch(this.keys, this.size, key);
		if(pos >= 0) {
			this.values[pos] = value;
		} else {
			// Turns the negative search result into the insertion index; for example, keys [3, 7]
			// and key 5 give index 1, and the shift below makes the keys [3, 5, 7].
			pos = ~pos;
			// A DELETED slot at the insertion index can take the new key without shifting, because
			// the keys stay sorted.
			if(pos < this.size && this.values[pos] == DELETED) {
				this.keys[pos] = key;
				this.values[pos] = value;
			} else {
				if(this.needsGc && this.size >= this.keys.length) {
					this.gc();
					// gc moves entries to lower indexes, so the insertion index must be searched
					// for again.
					pos = ~ArrayHelpers.binarySearch(this.keys, this.size, key);
				}

				if(this.size >= this.keys.length) {
					// Both arrays grow together so keys and values stay aligned by index.
					int n1 = ArrayHelpers.idealArraySize(this.size + 1);
					long[] nkeys = new long[n1];
					Object[] nvalues = new Object[n1];
					System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
					System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
					this.keys = nkeys;
					this.values = nvalues;
				}

				if(this.size - pos != 0) {
					System.arraycopy(this.keys, pos, this.keys, pos + 1, this.size - pos);
					System.arraycopy(this.values, pos, this.values, pos + 1, this.size - pos);
				}

				this.keys[pos] = key;
				this.values[pos] = value;
				++this.size;
			}
		}
	}

	@Override
	public String toString() {
		if(this.size() <= 0) {
			return "{}";
		} else {
			StringBuilder buffer = new StringBuilder(this.size * 28);
			buffer.append('{');

			for(int i = 0; i < this.size; ++i) {
				if(i > 0) {
					buffer.append(", ");
				}

				long key = this.keyAt(i);
				buffer.append(key);
				buffer.append('=');
				Object value = this.valueAt(i);
				if(value != this) {
					buffer.append(value);
				} else {
					buffer.append("(this Map)");
				}
			}

			buffer.append('}');
			return buffer.toString();
		}
	}

	public LongSparseMap(int initialCapacity) {
		if(initialCapacity == 0) {
			this.keys = ArrayHelpers.EMPTY_LONGS;
			this.values = ArrayHelpers.EMPTY_OBJECTS;
		} else {
			initialCapacity = ArrayHelpers.idealArraySize(initialCapacity);
			this.keys = new long[initialCapacity];
			this.values = new Object[initialCapacity];
		}

	}

	public long keyAt(int index) {
		if(this.needsGc) {
			this.gc();
		}

		return this.keys[index];
	}

	@Override
	public LongSparseMap<E> clone() {
		try {
			LongSparseMap<E> clone = (LongSparseMap) super.clone();
			// Copies both arrays so changing the clone's slots does not touch this map; the stored
			// values themselves are shared.
			clone.keys = (long[]) this.keys.clone();
			clone.values = (Object[]) this.values.clone();
			return clone;
		} catch(CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public final void gc() {
		int n = this.size;
		int o = 0;
		long[] keys = this.keys;
		Object[] values = this.values;

		for(int i = 0; i < n; ++i) {
			Object val = values[i];
			if(val != DELETED) {
				// Slides each live entry down to the next free index and nulls its old slot so no
				// stale reference stays behind.
				if(i != o) {
					keys[o] = keys[i];
					values[o] = val;
					values[i] = null;
				}

				++o;
			}
		}

		this.needsGc = false;
		this.size = o;
	}

	public void clear() {
		int n = this.size;
		Object[] values = this.values;

		for(int i = 0; i < n; ++i) {
			values[i] = null;
		}

		this.size = 0;
		this.needsGc = false;
	}

	public void append(long key, E value) {
		// A key not greater than the last one would break the sort order if placed at the end, so
		// it goes through put instead.
		if(this.size != 0 && key <= this.keys[this.size - 1]) {
			this.put(key, value);
		} else {
			if(this.needsGc && this.size >= this.keys.length) {
				this.gc();
			}

			int pos = this.size;
			if(pos >= this.keys.length) {
				int n = ArrayHelpers.idealArraySize(pos + 1);
				long[] nkeys = new long[n];
				Object[] nvalues = new Object[n];
				System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
				System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
				this.keys = nkeys;
				this.values = nvalues;
			}

			this.keys[pos] = key;
			this.values[pos] = value;
			this.size = pos + 1;
		}
	}

	public E valueAt(int index) {
		if(this.needsGc) {
			this.gc();
		}

		return (E) this.values[index];
	}

	public int size() {
		if(this.needsGc) {
			this.gc();
		}

		return this.size;
	}
}
