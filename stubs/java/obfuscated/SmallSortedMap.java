// Stand-in for protobuf-lite's SmallSortedMap, the sorted map of a FieldSet, as FieldSet and
// MessageSetSchema call it. Entries are kept sorted; the first arraySize of them count as the array
// part and the rest as the overflow part, as in the original.
package obfuscated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SmallSortedMap<K extends Comparable<K>, V> extends TreeMap<K, V> {
    public final int maxArraySize;
    public boolean isImmutable;

    public SmallSortedMap(int arraySize) {
        this.maxArraySize = arraySize;
    }

    public static <FieldDescriptorType extends FieldSet.FieldDescriptor<FieldDescriptorType>>
            SmallSortedMap<FieldDescriptorType, Object> newFieldMap(int arraySize) {
        return new SmallSortedMap<>(arraySize);
    }

    public int getNumArrayEntries() {
        return Math.min(size(), maxArraySize);
    }

    public Map.Entry<K, V> getArrayEntryAt(int index) {
        return new ArrayList<>(entrySet()).get(index);
    }

    public Iterable<Map.Entry<K, V>> getOverflowEntries() {
        if (size() <= maxArraySize) {
            return Collections.emptyList();
        }
        List<Map.Entry<K, V>> entries = new ArrayList<>(entrySet());
        return entries.subList(maxArraySize, entries.size());
    }

    public void makeImmutable() {
        isImmutable = true;
    }

    private void checkMutable() {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public V put(K key, V value) {
        checkMutable();
        return super.put(key, value);
    }

    @Override
    public V remove(Object key) {
        checkMutable();
        return super.remove(key);
    }

    @Override
    public void clear() {
        checkMutable();
        super.clear();
    }
}
