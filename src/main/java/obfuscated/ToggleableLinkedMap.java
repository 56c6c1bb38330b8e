/*
 * A LinkedHashMap, so iteration follows insertion order, with a mutable flag. The overridden
 * mutators put, putAll, remove and clear check that flag first and throw
 * UnsupportedOperationException when it is false. put and putAll also reject null keys and values.
 * equals and hashCode treat byte[] values by content, so two maps holding equal arrays compare and
 * hash alike. EMPTY is a shared instance frozen once in the static initializer; mutableCopy hands
 * out a fresh, writable map.
 */
package obfuscated;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ToggleableLinkedMap<K, V> extends LinkedHashMap<K, V> {

    /**
     * Constructed mutable like any other instance and then frozen by the static block below.
     */
    public static final ToggleableLinkedMap EMPTY = new ToggleableLinkedMap<>();
    public boolean mutable;

    static {
        EMPTY.mutable = false;
    }

    public ToggleableLinkedMap() {
        this.mutable = true;
    }

    public ToggleableLinkedMap(Map<K, V> m) {
        super(m);
        this.mutable = true;
    }

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * The copy is always mutable, even when this map is frozen; copying EMPTY yields a new
     * writable map. Keys and values are shared, not cloned.
     */
    public ToggleableLinkedMap<K, V> mutableCopy() {
        if (isEmpty()) {
            return new ToggleableLinkedMap<>();
        }
        return new ToggleableLinkedMap<>(this);
    }

    /**
     * An empty map returns Collections.emptySet() instead of the live entry view.
     */
    public Set<Map.Entry<K, V>> entrySet() {
        if (isEmpty()) {
            return Collections.emptySet();
        }
        return super.entrySet();
    }

    public void clear() {
        checkMutable();
        super.clear();
    }

    /**
     * The comparison ignores order. For example, {"k": new byte[]{1, 2}} equals another map
     * holding a different array with the same two bytes. value1 is never null because put and
     * putAll reject null values.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Map)) {
            return false;
        }
        Map<?, ?> m = (Map<?, ?>) o;
        if (this == m) {
            return true;
        }
        if (size() == m.size()) {
            for (Map.Entry<K, V> entry : entrySet()) {
                if (m.containsKey(entry.getKey())) {
                    Object value1 = entry.getValue();
                    Object value2 = m.get(entry.getKey());
                    if ((value1 instanceof byte[]) && (value2 instanceof byte[])) {
                        if (!Arrays.equals((byte[]) value1, (byte[]) value2)) {
                            return false;
                        }
                    } else if (!value1.equals(value2)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sums valueHash XOR keyHash over all entries, so the result does not depend on order; a key
     * hashing to 3 with a value hashing to 5 adds 6.
     */
    public int hashCode() {
        int h = 0;
        for (Map.Entry<K, V> entry : entrySet()) {
            int keyHash = hashOf(entry.getKey());
            h += hashOf(entry.getValue()) ^ keyHash;
        }
        return h;
    }

    /**
     * byte[] values are hashed by content through Internal.hashCode, matching equals; an
     * Internal.EnumLite value throws UnsupportedOperationException.
     */
    public static int hashOf(Object value) {
        if (value instanceof byte[]) {
            return Internal.hashCode((byte[]) value);
        }
        if (!(value instanceof Internal.EnumLite)) {
            return value.hashCode();
        }
        throw new UnsupportedOperationException();
    }

    /**
     * The frozen check comes first, so a frozen map throws UnsupportedOperationException even for
     * a null key or value.
     */
    public V put(K key, V value) {
        checkMutable();
        Internal.checkNotNull(key);
        if (value != null) {
            return super.put(key, value);
        }
        throw new NullPointerException();
    }

    /**
     * Every key and value is checked before anything is copied, so a null anywhere leaves this map
     * unchanged.
     */
    public void putAll(Map<? extends K, ? extends V> m) {
        checkMutable();
        for (K key : m.keySet()) {
            Internal.checkNotNull(key);
            Internal.checkNotNull(m.get(key));
        }
        super.putAll(m);
    }

    public V remove(Object key) {
        checkMutable();
        return super.remove(key);
    }
}
