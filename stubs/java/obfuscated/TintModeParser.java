// Stand-in for appcompat's DrawableUtils.parseTintMode, as the tint helpers in obfuscated call it.
package obfuscated;

import android.graphics.PorterDuff;

import androidx.appcompat.widget.DrawableUtils;

/**
 * Turns a tintMode attribute value into a PorterDuff mode.
 */
public final class TintModeParser {
    private TintModeParser() {
    }

    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        return DrawableUtils.parseTintMode(value, defaultMode);
    }
}
