// Stand-in for appcompat's DrawableUtils.canSafelyMutateDrawable, as DrawableTintManager calls it.
package obfuscated;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.DrawableUtils;

/**
 * Tells whether a drawable can be mutated without harm.
 */
public final class DrawableSupport {
    private DrawableSupport() {
    }

    public static boolean canMutate(Drawable drawable) {
        return DrawableUtils.canSafelyMutateDrawable(drawable);
    }
}
