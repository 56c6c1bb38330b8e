// Stand-in for material's RippleUtils as the copies in obfuscated call it (LollipopFabImpl,
// MaterialButtonHelper, under two names); it hands on to the served RippleUtils.
package obfuscated;

import android.content.res.ColorStateList;

import com.google.android.material.ripple.RippleUtils;

/**
 * Ripple colours for RippleDrawable from a ripple colour list.
 */
public final class RippleColorUtils {
    private RippleColorUtils() {
    }

    public static ColorStateList toRippleColor(ColorStateList rippleColor) {
        return RippleUtils.convertToRippleDrawableColor(rippleColor);
    }

    public static ColorStateList convertToRippleColor(ColorStateList rippleColor) {
        return RippleUtils.convertToRippleDrawableColor(rippleColor);
    }
}
