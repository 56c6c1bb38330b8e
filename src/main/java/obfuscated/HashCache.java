/*
 * SafeIterableMap that also indexes its entries by key in a HashMap, so findNode and contains
 * answer with a hash lookup. putIfAbsent returns the existing value unchanged for a known key;
 * otherwise it adds a node and records it in the index. remove updates the parent structure first
 * and then drops the index entry, which keeps the two in step.
 */
package obfuscated;

import java.util.HashMap;

public class HashCache<K, V> extends SafeIterableMap<K, V>
{
    public HashMap<K, SafeIterableMap.Entry<K, V>> cacheMap;
    
    public HashCache() {
        this.cacheMap = new HashMap<>();
    }
    
    @Override
    public SafeIterableMap.Entry<K, V> findNode(final K k) {
        return this.cacheMap.get(k);
    }
    
    @Override
    public V putIfAbsent(final K k, final V value) {
        final SafeIterableMap.Entry existing = this.cacheMap.get(k);
        if (existing != null) {
            return (V)existing.value;
        }
        this.cacheMap.put(k, this.addNode(k, value));
        return null;
    }
    
    public boolean contains(final K k) {
        return this.cacheMap.containsKey(k);
    }
    
    @Override
    public V remove(final K k) {
        final V removed = super.remove(k);
        this.cacheMap.remove(k);
        return removed;
    }
}
