/*
 * Generic over a key and value type; computeEntryHash adds SizeCalculator.tagSize of n to
 * SizeCalculator.prefixedSize of hashOf for the pair.
 */
package obfuscated;

public class HashedPair<K, V> {
    public int computeEntryHash(int n, K k, V v) {
        return SizeCalculator.tagSize(n) + SizeCalculator.prefixedSize(HashedPair.hashOf(k, v));
    }

    public static int hashOf(Object key, Object value) {
        throw null;
    }

    public void clear() {
    }

    public static class Builder<K, V> {
    }

}
