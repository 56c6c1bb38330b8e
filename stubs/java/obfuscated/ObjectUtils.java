// Stand-in for core's ObjectsCompat, as Pair2 calls it.
package obfuscated;

import androidx.core.util.ObjectsCompat;

/**
 * Null-safe equality.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean equals(Object a, Object b) {
        return ObjectsCompat.equals(a, b);
    }
}
