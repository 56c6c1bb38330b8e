/*
 * Constant computed once when the interface initializes. It is true on devices running SDK level
 * 27 or later.
 */
package obfuscated;

import android.os.Build;

public interface VersionConstants {
    public static final boolean IS_API_27_OR_LATER = (Build.VERSION.SDK_INT >= 27);
}
