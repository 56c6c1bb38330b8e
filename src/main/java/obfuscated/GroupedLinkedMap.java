/*
 * Groups values under keys, keeping the groups in a circular doubly linked list around a sentinel
 * head ordered by use. get moves its key's group to the front and pops the group's newest value,
 * put adds to a group and places new groups at the back, and removeEldest scans from the back,
 * returning the first value found and unlinking empty groups it passes.
 */
package obfuscated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedLinkedMap<K extends Cleanable, V> {

    public static class LinkedEntry<K, V> {
        public List<V> values;

        public LinkedEntry<K, V> prev;
        public LinkedEntry<K, V> next;
        public final K key;

        public LinkedEntry() {
            this(null);
        }

        public LinkedEntry(K key) {
            this.prev = this;
            this.next = this;
            this.key = key;
        }

        /**
         * Values come off the end of the list, so a group hands back its newest value first; an
         * empty or unfilled group yields null.
         */
        public V removeLastValue() {
            if((this.values != null ? this.values.size() : 0) > 0) {
                return this.values.remove(this.values.size() - 1);
            }
            return null;
        }
    }

    public final Map<K, LinkedEntry<K, V>> entries = new HashMap<>();
    public final LinkedEntry<K, V> head = new LinkedEntry<>();

    public void put(K key, V value) {
        LinkedEntry<K, V> entry = this.entries.get(key);
        if(entry == null) {
            entry = new LinkedEntry<>(key);

            // A fresh node is linked to itself, so these two lines change nothing; the splice that
            // follows inserts it just before head, at the least recently used end.
            entry.prev.next = entry.next;
            entry.next.prev = entry.prev;

            entry.prev = this.head.prev;
            entry.next = this.head;

            GroupedLinkedMap.linkNode(entry);
            this.entries.put(key, entry);
        } else {
            // The stored entry keeps its own key, so the equal key passed in is cleaned.
            key.clean();
        }

        if(entry.values == null) {
            entry.values = new ArrayList<>();
        }
        entry.values.add(value);
    }

    public V get(K key) {
        LinkedEntry<K, V> entry = this.entries.get(key);
        if(entry == null) {
            // A missing key still gets an empty group, which is moved to the front and later
            // dropped by removeEldest.
            entry = new LinkedEntry<>(key);
            this.entries.put(key, entry);
        } else {
            key.clean();
        }

        entry.prev.next = entry.next;
        entry.next.prev = entry.prev;
        entry.prev = this.head;
        entry.next = this.head.next;

        entry.next.prev = entry;
        entry.prev.next = entry;

        return entry.removeLastValue();
    }

    public static <K, V> void linkNode(LinkedEntry<K, V> node) {
        node.next.prev = node;
        node.prev.next = node;
    }

    public V removeEldest() {
        for(LinkedEntry<K, V> last = this.head.prev; !last.equals(this.head); last = last.prev) {
            V v = last.removeLastValue();
            if(v != null) {
                return v;
            }

            last.prev.next = last.next;
            last.next.prev = last.prev;

            this.entries.remove(last.key);

            last.key.clean();
        }

        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean first = false;

        for(LinkedEntry last = this.head.next; !last.equals(this.head); last = last.next) {
            first = true;

            sb.append('{');
            sb.append(last.key);
            sb.append(':');
            sb.append(last.values != null ? last.values.size() : 0);
            sb.append("}, ");
        }

        if(first) {
            // Trims the trailing comma and space, e.g. one key K with two values gives
            // GroupedLinkedMap( {K:2} ).
            sb.delete(sb.length() - 2, sb.length());
        }

        return sb.append(" )").toString();
    }
}
