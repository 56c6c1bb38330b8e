/*
 * Computes a map entry field's size by adding the tag size of field number n to the
 * length-delimited size of computeSize(k, v).
 */
package obfuscated;

public class MapEntrySizer<K, V> {

    public static class Definition<K, V> {
    }

    public static int computeSize(Object object, Object object2) {
        throw null;
    }

    public int computeFieldSize(int n, K k, V v) {
        int n2 = WireSizes.tagSize(n);
        int n3 = computeSize(k, v);
        n2 += WireSizes.lengthDelimitedSize(n3);
        return n2;
    }

    public void reset() {}

}
