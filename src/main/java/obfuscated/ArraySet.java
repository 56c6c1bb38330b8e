/*
 * A hash-ordered set kept in two parallel arrays: hashes holds each element's hash in ascending
 * order, and array holds the element at the same index. A lookup binary-searches the hash and then
 * scans the neighbours that share it. Inserts and removals shift both arrays together so they stay
 * aligned, and capacity grows or shrinks as needed. Backing arrays of capacity 4 and 8 are
 * recycled through two static free lists that all instances share, guarded by the class lock.
 * Iteration goes through a ListBackedCollection view created on first use.
 */
package obfuscated;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet<E> implements Collection<E>, Set<E> {
    public static final int[] EMPTY_HASHES = new int[0];
    public static final Object[] EMPTY_ARRAY = new Object[0];
    /**
     * Head of the free list of spare 4-slot arrays: slot 0 links to the next cached array and slot
     * 1 holds its paired hashes array. At most 10 are kept.
     */
    public static Object[] cache4 = null;
    public static int cacheSize4 = 0;
    /**
     * Same free list as cache4, for 8-slot arrays.
     */
    public static Object[] cache8 = null;
    public static int cacheSize8 = 0;
    public Object[] array;
    public int[] hashes;
    /**
     * Null until iterator() first builds it, then reused.
     */
    public MapCollections<E, E> map;
    public int size;

    public ArraySet() {
        this(0);
    }

    /**
     * Returns the index of key, or the complement of the slot where it would be inserted. Several
     * distinct keys can share one hash, so after the binary search lands on one entry with that
     * hash, the run of equal hashes is scanned forward and then backward. If nothing matches, the
     * insertion point is just past the run: with hashes [3,5,5,9], an unequal key with hash 5
     * gives ~3.
     */
    public final int indexOf(Object key, int hash) {
        int size = this.size;
        if (size == 0) {
            return -1;
        }
        int index = ArrayUtils.binarySearch(this.hashes, size, hash);
        // No entry has this hash, so the negative value is passed on unchanged; add() uses its
        // complement as the insertion slot.
        if (index < 0) {
            return index;
        }
        if (key.equals(this.array[index])) {
            return index;
        }
        int end = index + 1;
        while (end < size && this.hashes[end] == hash) {
            if (key.equals(this.array[end])) {
                return end;
            }
            end++;
        }
        int i = index - 1;
        while (i >= 0 && this.hashes[i] == hash) {
            if (key.equals(this.array[i])) {
                return i;
            }
            i--;
        }
        return ~end;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean add(E value) {
        int hash;
        int index;
        // Null is stored with hash 0 and is matched by identity instead of equals().
        if (value == null) {
            index = indexOfNull();
            hash = 0;
        } else {
            hash = value.hashCode();
            index = indexOf(value, hash);
        }
        if (index >= 0) {
            return false;
        }
        int insertIndex = ~index;
        int oldSize = this.size;
        // Growth rule: below 4 elements grow to 4, from 4 to 7 grow to 8, otherwise grow by half
        // again, so 8 becomes 12. The sizes 4 and 8 let allocArrays reuse cached arrays.
        if (oldSize >= this.hashes.length) {
            int newCapacity = 4;
            if (oldSize >= 8) {
                newCapacity = (oldSize >> 1) + oldSize;
            } else if (oldSize >= 4) {
                newCapacity = 8;
            }
            int[] oldHashes = this.hashes;
            Object[] oldArray = this.array;
            allocArrays(newCapacity);
            int[] newHashes = this.hashes;
            if (newHashes.length > 0) {
                System.arraycopy(oldHashes, 0, newHashes, 0, oldHashes.length);
                System.arraycopy(oldArray, 0, this.array, 0, oldArray.length);
            }
            // The old arrays are released only after copying, because freeArrays overwrites slots
            // 0 and 1 when it caches them.
            freeArrays(oldHashes, oldArray, this.size);
        }
        int size = this.size;
        // Shift the tail right by one in both arrays so the hashes stay sorted and aligned with
        // their elements.
        if (insertIndex < size) {
            int[] hashesToShift = this.hashes;
            int nextIndex = insertIndex + 1;
            System.arraycopy(hashesToShift, insertIndex, hashesToShift, nextIndex, size - insertIndex);
            Object[] arrayToShift = this.array;
            System.arraycopy(arrayToShift, insertIndex, arrayToShift, nextIndex, this.size - insertIndex);
        }
        this.hashes[insertIndex] = hash;
        this.array[insertIndex] = value;
        this.size++;
        return true;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean addAll(Collection<? extends E> collection) {
        int oldSize = this.size;
        int size = collection.size() + oldSize;
        int[] oldHashes = this.hashes;
        int length = oldHashes.length;
        boolean added = false;
        // Grow once to the combined size up front, so the adds below do not reallocate one step at
        // a time; duplicates just leave spare capacity.
        if (length < size) {
            Object[] oldArray = this.array;
            allocArrays(size);
            int count = this.size;
            if (count > 0) {
                System.arraycopy(oldHashes, 0, this.hashes, 0, count);
                System.arraycopy(oldArray, 0, this.array, 0, this.size);
            }
            freeArrays(oldHashes, oldArray, this.size);
        }
        Iterator<? extends E> it = collection.iterator();
        while (it.hasNext()) {
            added |= add(it.next());
        }
        return added;
    }

    /**
     * Sets hashes and array to a pair of the given capacity. For size 4 or 8 it pops a cached pair
     * when one exists: the cached Object array becomes array, its slot 0 gives the next list head
     * and its slot 1 gives hashes, and both slots are nulled before use.
     */
    public final void allocArrays(int size) {
        if (size == 8) {
            // The free lists are static and shared by every ArraySet, so access to them is
            // serialised on the class.
            synchronized (ArraySet.class) {
                if (cache8 != null) {
                    Object[] array = cache8;
                    this.array = array;
                    cache8 = (Object[]) array[0];
                    this.hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    cacheSize8--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (ArraySet.class) {
                if (cache4 != null) {
                    Object[] array = cache4;
                    this.array = array;
                    cache4 = (Object[]) array[0];
                    this.hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    cacheSize4--;
                    return;
                }
            }
        }
        this.hashes = new int[size];
        this.array = new Object[size];
    }

    /**
     * Removes and returns the element at index, which must be below size. Removing the only
     * element resets to the shared empty arrays. Otherwise the arrays shrink only when capacity is
     * above 8 and under a third of it is in use. The new capacity is half again the old size, or 8
     * for small sets: capacity 24 holding 7 elements shrinks to 8. In every other case the tail
     * shifts left in place.
     */
    public E removeAt(int index) {
        Object[] array = this.array;
        Object old = array[index];
        int oldSize = this.size;
        if (oldSize <= 1) {
            freeArrays(this.hashes, array, oldSize);
            this.hashes = EMPTY_HASHES;
            this.array = EMPTY_ARRAY;
            this.size = 0;
        } else {
            int[] hashes = this.hashes;
            int length = hashes.length;
            int newCapacity = 8;
            if (length <= 8 || oldSize >= hashes.length / 3) {
                this.size--;
                int newSize = this.size;
                if (index < newSize) {
                    int[] hashesToShift = this.hashes;
                    int nextIndex = index + 1;
                    System.arraycopy(hashesToShift, nextIndex, hashesToShift, index, newSize - index);
                    Object[] arrayToShift = this.array;
                    System.arraycopy(arrayToShift, nextIndex, arrayToShift, index, this.size - index);
                }
                // Clear the vacated last slot so the removed element is no longer referenced.
                this.array[this.size] = null;
            } else {
                if (oldSize > 8) {
                    newCapacity = oldSize + (oldSize >> 1);
                }
                int[] oldHashes = this.hashes;
                Object[] oldArray = this.array;
                allocArrays(newCapacity);
                this.size--;
                // Copy the entries before and after index into the new arrays, skipping the
                // removed one.
                if (index > 0) {
                    System.arraycopy(oldHashes, 0, this.hashes, 0, index);
                    System.arraycopy(oldArray, 0, this.array, 0, index);
                }
                int newSize = this.size;
                if (index < newSize) {
                    int nextIndex = index + 1;
                    System.arraycopy(oldHashes, nextIndex, this.hashes, index, newSize - index);
                    System.arraycopy(oldArray, nextIndex, this.array, index, this.size - index);
                }
            }
        }
        return (E) old;
    }

    @Override // java.util.Collection, java.util.Set
    public void clear() {
        int size = this.size;
        if (size != 0) {
            // Return the arrays to the cache before switching to the shared empty ones.
            freeArrays(this.hashes, this.array, size);
            this.hashes = EMPTY_HASHES;
            this.array = EMPTY_ARRAY;
            this.size = 0;
        }
    }

    @Override // java.util.Collection, java.util.Set
    public boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean containsAll(Collection<?> collection) {
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean equals(Object obj) {
        // The result is true for any Set of the same size that contains every element here. A
        // NullPointerException or ClassCastException from the other set's contains() counts as not
        // equal.
        if (this == obj) {
            return true;
        }
        if (obj instanceof Set) {
            Set set = (Set) obj;
            if (this.size != set.size()) {
                return false;
            }
            int i = 0;
            while (i < this.size) {
                try {
                    if (!set.contains(this.array[i])) {
                        return false;
                    }
                    i++;
                } catch (NullPointerException | ClassCastException unused) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // java.util.Collection, java.util.Set
    public int hashCode() {
        // Sum of the stored hashes, with null counting as 0. Each stored hash is the element's
        // hashCode(), so this matches the usual Set hash rule.
        int[] hashes = this.hashes;
        int size = this.size;
        int result = 0;
        for (int i = 0; i < size; i++) {
            result += hashes[i];
        }
        return result;
    }

    public int indexOf(Object obj) {
        return obj == null ? indexOfNull() : indexOf(obj, obj.hashCode());
    }

    @Override // java.util.Collection, java.util.Set
    public boolean isEmpty() {
        return this.size <= 0;
    }

    @Override // java.util.Collection, java.lang.Iterable, java.util.Set
    public Iterator<E> iterator() {
        if (this.map == null) {
            this.map = new ListBackedCollection(this);
        }
        MapCollections<E, E> collections = this.map;
        if (collections.keySet == null) {
            collections.keySet = collections.new KeySet();
        }
        return collections.keySet.iterator();
    }

    @Override // java.util.Collection, java.util.Set
    public boolean remove(Object obj) {
        int index = indexOf(obj);
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean removeAll(Collection<?> collection) {
        boolean removed = false;
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            removed |= remove(it.next());
        }
        return removed;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean retainAll(Collection<?> collection) {
        boolean removed = false;
        // Walk backwards so that removeAt, which shifts later entries left, never skips an
        // unvisited element.
        for (int i = this.size - 1; i >= 0; i--) {
            if (!collection.contains(this.array[i])) {
                removeAt(i);
                removed = true;
            }
        }
        return removed;
    }

    @Override // java.util.Collection, java.util.Set
    public int size() {
        return this.size;
    }

    @Override // java.util.Collection, java.util.Set
    public Object[] toArray() {
        int size = this.size;
        Object[] result = new Object[size];
        System.arraycopy(this.array, 0, result, 0, size);
        return result;
    }

    @Override // java.lang.Object
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.size * 14);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object obj = this.array[i];
            // A set that contains itself prints a placeholder instead of recursing without end.
            if (obj != this) {
                sb.append(obj);
            } else {
                sb.append("(this Set)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    public ArraySet(int capacity) {
        // Capacity 0 shares the static empty arrays; any other capacity goes through allocArrays,
        // so 4 or 8 can come from the cache.
        if (capacity == 0) {
            this.hashes = EMPTY_HASHES;
            this.array = EMPTY_ARRAY;
        } else {
            allocArrays(capacity);
        }
        this.size = 0;
    }

    @Override // java.util.Collection, java.util.Set
    public <T> T[] toArray(T[] array) {
        // An array that is too short is replaced by a new one of the same component type, sized
        // exactly to the set.
        if (array.length < this.size) {
            array = (T[]) ((Object[]) Array.newInstance(array.getClass().getComponentType(), this.size));
        }
        System.arraycopy(this.array, 0, array, 0, this.size);
        int length = array.length;
        int size = this.size;
        // When the caller's array is longer, the slot right after the last element is set to null,
        // as the Collection contract describes.
        if (length > size) {
            array[size] = null;
        }
        return array;
    }

    /**
     * Same search as indexOf(Object, int) for hash 0, but it matches only a null element, so
     * non-null elements whose hash is 0 are stepped over.
     */
    public final int indexOfNull() {
        int size = this.size;
        if (size == 0) {
            return -1;
        }
        int index = ArrayUtils.binarySearch(this.hashes, size, 0);
        if (index < 0) {
            return index;
        }
        if (this.array[index] == null) {
            return index;
        }
        int end = index + 1;
        while (end < size && this.hashes[end] == 0) {
            if (this.array[end] == null) {
                return end;
            }
            end++;
        }
        int i = index - 1;
        while (i >= 0 && this.hashes[i] == 0) {
            if (this.array[i] == null) {
                return i;
            }
            i--;
        }
        return ~end;
    }

    /**
     * Caches a backing pair of capacity 4 or 8 if fewer than 10 pairs of that size are held; pairs
     * of other sizes are simply dropped. The Object array becomes the new list head, with slot 0
     * linking to the previous head and slot 1 holding the hashes. Slots 2 up to size-1 are cleared
     * so that cached arrays hold no elements.
     */
    public static void freeArrays(int[] hashes, Object[] array, int size) {
        if (hashes.length == 8) {
            synchronized (ArraySet.class) {
                if (cacheSize8 < 10) {
                    array[0] = cache8;
                    array[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    cache8 = array;
                    cacheSize8++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (ArraySet.class) {
                if (cacheSize4 < 10) {
                    array[0] = cache4;
                    array[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    cache4 = array;
                    cacheSize4++;
                }
            }
        }
    }
}
