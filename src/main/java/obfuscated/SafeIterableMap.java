package obfuscated;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Linked map whose iterators are told about removed entries, so entries can be removed
 * while the map is being iterated.
 *
 * <p>Note that this class is <b>not synchronized</b>.
 *
 * @param <K> the type of keys maintained by this map
 * @param <V> the type of mapped values
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    public Entry<K, V> head;

    public Entry<K, V> tail;

    /** Live iterators, notified whenever an entry is removed */
    public WeakHashMap<SupportRemove<K, V>, Boolean> iterators = new WeakHashMap<>();

    /** Number of entries */
    public int size = 0;


    /**
     * This is a linear scan from head. Stored keys must be non-null because equals is called on
     * them; entry equals and hashCode also need non-null keys and values.
     */
    public Entry<K, V> findNode(K key) {
        Entry<K, V> currentEntry = head;
        while (currentEntry != null && !currentEntry.key.equals(key)) {
            currentEntry = currentEntry.next;
        }
        return currentEntry;
    }

    /**
     * Adds the key-value pair only if the key is not present yet; an existing value is not replaced.
     *
     * @param key the key used to add a value in to the key-value pair.
     * @param value the vale used in the key-value pair.
     *
     * @return the value already stored for the key, or null if the pair was added */
    public V putIfAbsent(K key, V value) {
        Entry<K, V> entry = findNode(key);
        if (entry != null) {
            return entry.value;
        }
        addNode(key, value);
        return null;
    }

    /**
     * Appends at the tail with no lookup, so calling it directly with a key already present makes
     * a duplicate; putIfAbsent checks first.
     */
    public Entry<K, V> addNode(K key, V value) {
        Entry<K, V> currentEntry = new Entry<>(key, value);
        size++;
        if (tail == null) {
            head = currentEntry;
            tail = head;
            return currentEntry;
        }

        tail.next = currentEntry;
        currentEntry.previous = tail;
        tail = currentEntry;
        return currentEntry;
    }

    /**
     * Removes the mapping for a key from this map if it is present.
     *
     * @param key key whose mapping is to be removed from the map
     *
     * @return the previous value associated with key
     */
    public V remove(K key) {
        Entry<K,V> toRemove = findNode(key);
        if (toRemove == null) {
            return null;
        }
        size--;
        // Iterators are told before the links are cut, because they step to the removed entry's
        // neighbours.
        if (!iterators.isEmpty()) {
            for (SupportRemove<K,V> iter : iterators.keySet()) {
                iter.onNodeRemoved(toRemove);
            }
        }

        if (toRemove.previous != null) {
            toRemove.previous.next = toRemove.next;
        } else {
            head = toRemove.next;
        }

        if (toRemove.next != null) {
            toRemove.next.previous = toRemove.previous;
        } else {
            tail = toRemove.previous;
        }
        // These links are cleared so the removed entry no longer points into the list.
        toRemove.next = null;
        toRemove.previous = null;
        return toRemove.value;
    }

    @Override
    public String toString() {
        // Example output: [a=1, b=2].
        StringBuilder sb = GeneralUtils.newBuilder("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next().toString());
            if (iterator.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // Registered in the weak map so it gets removal callbacks; once unreachable, it drops out
        // without being unregistered.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        this.iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Unlike iterator(), this reads head and the next links at each step, so entries added after
     * it was created are still visited.
     */
    public ForwardIterator forwardIterator() {
        ForwardIterator forwardIterator = new ForwardIterator();
        this.iterators.put(forwardIterator, false);
        return forwardIterator;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        // Entries are compared pairwise in insertion order, so the same pairs in another order are
        // not equal.
        if (size != map.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null)
                    || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        // This is a sum of entry hashes, so it does not depend on order and equal maps always hash
        // alike.
        int h = 0;
        for (Iterator<Map.Entry<K, V>> i = iterator(); i.hasNext(); ) {
            h += i.next().hashCode();
        }
        return h;
    }

    public interface SupportRemove<K, V> {
        void onNodeRemoved(Entry<K, V> entry);
    }

    /**
     * Walks from start to expectedEnd. end holds the entry next() returns, and cursor holds the
     * last entry to visit. previousNode steps toward cursor, and nextNode steps back toward start.
     */
    public abstract static class BidirectionalIterator<K, V> implements Iterator,
            SupportRemove<K, V> {
        /** The entry returned by the next call to next() */
        public Entry<K, V> end;
        /** The last entry this iterator visits */
        public Entry<K, V> cursor;

        public BidirectionalIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            this.cursor = expectedEnd;
            this.end = start;
        }

        @Override
        public boolean hasNext() {
            return end != null;
        }

        public abstract Entry<K, V> nextNode(Entry<K, V> currentNode);
        public abstract Entry<K, V> previousNode(Entry<K, V> currentNode);

        @Override
        public void onNodeRemoved(Entry<K, V> entry) {
            // Removing the only entry left to visit ends the iteration.
            if (this.cursor == entry && entry == this.end) {
                this.end = null;
                this.cursor = null;
            }

            // If the last entry to visit is removed, that role moves back one step toward the
            // start.
            if (this.cursor == entry) {
                this.cursor = this.nextNode(this.cursor);
            }

            // If the next entry is removed, the one after it becomes next, or null if none is
            // left. Example: with A, B, C and B next, removing B makes C next.
            if (this.end == entry) {
                this.end = this.end != this.cursor && this.cursor != null
                        ? this.previousNode(this.end) : null;
            }

        }

        /**
         * Returns null once the entry about to be returned is the last one.
         */
        public final Entry<K, V> computeNext() {
            Entry<K, V> currentNode = this.end;
            if (currentNode != this.cursor && this.cursor != null) {
                return this.previousNode(currentNode);
            } else {
                return null;
            }
        }

        @Override
        public Object next() {
            Entry<K, V> currentNode = this.end;
            this.end = this.computeNext();
            return currentNode;
        }
    }

    public static class AscendingIterator<K, V> extends BidirectionalIterator<K, V> {

        public AscendingIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Entry<K, V> previousNode(Entry<K, V> currentEntry) {
            return currentEntry.next;
        }

        @Override
        public Entry<K, V> nextNode(Entry<K, V> currentEntry) {
            return currentEntry.previous;
        }
    }

    public class ForwardIterator implements Iterator, SupportRemove<K, V> {

        public Entry<K, V> cursor;
        /** True until the first call to next() */
        public boolean beforeStart = true;

        /**
         * Stepping back to the previous entry makes next() continue with the removed entry's
         * successor. Removing the first entry makes next() start again from head.
         */
        @Override
        public void onNodeRemoved(Entry<K, V> currentEntry) {
            if (currentEntry == cursor) {
                cursor = cursor.previous;
                beforeStart = cursor == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (beforeStart) {
                return head != null;
            }
            return cursor != null && cursor.next != null;
        }

        @Override
        public Object next() {
            if (beforeStart) {
                beforeStart = false;
                cursor = head;
            } else {
                cursor = cursor != null ? cursor.next : null;
            }
            return cursor;
        }
    }

    public static class Entry<K, V> implements Map.Entry<K, V> {
        public final K key;

        public final V value;

        public Entry<K, V> next;
        public Entry<K, V> previous;

        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        /**
         * Entries are immutable; to change a value, remove the key and add it again.
         */
        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) obj;
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }
    }

    /**
     * Iterator that walks from the given start entry backwards through the previous links.
     *
     * @param <K> key type
     * @param <V> value type
     */
    public static class DescendingIterator<K, V> extends BidirectionalIterator<K, V> {
        public DescendingIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Entry<K, V> nextNode(Entry<K, V> currentEntry) {
            return currentEntry.next;
        }

        @Override
        public Entry<K, V> previousNode(Entry<K, V> currentEntry) {
            return currentEntry.previous;
        }
    }
}
