// Stand-in for androidx.collection's ContainerHelpers (the old ArrayUtils), as ArraySet and SparseObjectArray in obfuscated call it.
package obfuscated;

/**
 * Sorted int-array search and int-array sizing for the array-backed collections.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Index of value among the first size entries, or the bitwise complement of where it would go.
     */
    public static int binarySearch(int[] array, int size, int value) {
        return ArrayHelpers.binarySearch(array, size, value);
    }

    /**
     * Rounds a capacity of ints up so that its byte size is a power of two less 12, as the library does.
     */
    public static int idealIntArraySize(int need) {
        int bytes = need * 4;
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                bytes = (1 << i) - 12;
                break;
            }
        }
        return bytes / 4;
    }
}
