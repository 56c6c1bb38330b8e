/*
 * compareTo returns 0 for any argument, so all instances sort as equal.
 */
package obfuscated;

public final class SortableVersion implements Comparable<SortableVersion> {

    @Override
    public int compareTo(SortableVersion other) {
        return 0;
    }
}
