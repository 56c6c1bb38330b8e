// Stand-in for appcompat's ThemeUtils, as DrawableTintManager in obfuscated calls it; hands on to androidx.appcompat.widget.ThemeUtils.
package obfuscated;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.ThemeUtils;

/**
 * Theme attribute colours and the drawable state sets used to build tint lists.
 */
public final class ThemeColorResolver {

    public static final int[] disabledState = {-android.R.attr.state_enabled};
    public static final int[] focusedState = {android.R.attr.state_focused};
    public static final int[] pressedState = {android.R.attr.state_pressed};
    public static final int[] checkedState = {android.R.attr.state_checked};
    public static final int[] emptyState = new int[0];

    private ThemeColorResolver() {
    }

    public static int getThemeAttrColor(Context context, int attr) {
        return ThemeUtils.getThemeAttrColor(context, attr);
    }

    public static ColorStateList getThemeColorStateList(Context context, int attr) {
        return ThemeUtils.getThemeAttrColorStateList(context, attr);
    }

    /**
     * The attribute's colour for the disabled state (its disabled entry, or the colour at disabledAlpha).
     */
    public static int getDisabledThemeColor(Context context, int attr) {
        return ThemeUtils.getDisabledThemeAttrColor(context, attr);
    }
}
