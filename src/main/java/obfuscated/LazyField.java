package obfuscated;

import java.util.Iterator;
import java.util.Map;

/**
 * Lazily resolved message field; its value is resolved against {@link #defaultInstance}.
 */
public class LazyField extends LazyFieldLite {
    public MessageLite defaultInstance;

    public MessageLite getFieldValue() {
        ensureInitialized(defaultInstance);
        return value;
    }

    /**
     * equals, hashCode and toString all go through getFieldValue, so they act on the resolved
     * message, not on the field wrapper.
     */
    @Override
    public boolean equals(Object o) {
        return getFieldValue().equals(o);
    }

    @Override
    public int hashCode() {
        return getFieldValue().hashCode();
    }

    @Override
    public String toString() {
        return getFieldValue().toString();
    }

    /**
     * Iterator that wraps entries holding a {@code LazyField} into entries that resolve its value.
     */
    public static class LazyFieldIterator<K> implements Iterator<Map.Entry<K, Object>> {
        public Iterator<Map.Entry<K, Object>> entries;

        public LazyFieldIterator(Iterator<Map.Entry<K, Object>> entries) {
            this.entries = entries;
        }

        @Override
        public boolean hasNext() {
            return entries.hasNext();
        }

        @Override
        public Map.Entry<K, Object> next() {
            Map.Entry<K, Object> entry = entries.next();
            // Only LazyField values are wrapped, and other entries pass through unchanged.
            return entry.getValue() instanceof LazyField
                    ? new LazyFieldEntry<K>(entry)
                    : entry;
        }

        @Override
        public void remove() {
            entries.remove();
        }
    }

    /**
     * Map entry whose value is resolved from a {@code LazyField}.
     */
    public static class LazyFieldEntry<K> implements Map.Entry<K, Object> {
        public Map.Entry<K, LazyField> entry;

        @SuppressWarnings("unchecked")
        public LazyFieldEntry(Map.Entry entry) {
            this.entry = entry;
        }

        @Override
        public K getKey() {
            return entry.getKey();
        }

        @Override
        public Object getValue() {
            LazyField field = entry.getValue();
            // A null field gives a null value.
            return field == null ? null : field.getFieldValue();
        }

        @Override
        public Object setValue(Object value) {
            // Rejects anything that is not a MessageLite before touching the field, so a failed
            // call leaves the field unchanged.
            if (!(value instanceof MessageLite)) {
                throw new IllegalArgumentException(
                        "LazyField now only used for MessageSet, "
                                + "and the value of MessageSet must be an instance of MessageLite");
            }
            LazyField field = entry.getValue();
            MessageLite newValue = (MessageLite) value;
            // The previous value is read straight from value, without calling getFieldValue.
            MessageLite previous = field.value;
            // store the new value, clearing the other state held for the field
            field.delayedBytes = null;
            field.memoizedBytes = null;
            field.value = newValue;
            return previous;
        }
    }
}
