/*
 * Key whose comparison treats every pair of instances as equal.
 */
package obfuscated;

public final class SortableKey implements Comparable<SortableKey> {

    @Override
    public int compareTo(SortableKey other) {
        return 0;
    }
}
