// Stand-in for appcompat's DrawableUtils, as ImageViewTintHelper in obfuscated calls it; hands on to androidx.appcompat.widget.DrawableUtils.
package obfuscated;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.widget.DrawableUtils;

/**
 * Drawable fixes and tint-mode parsing for the tint helpers.
 */
public final class DrawableHelper {

    private DrawableHelper() {
    }

    /**
     * On API 21 a VectorDrawable keeps a stale tint until its state changes, so the state is flipped
     * and restored (the library's fixDrawable, which is not public).
     */
    public static void prepareDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT == 21 && "android.graphics.drawable.VectorDrawable".equals(drawable.getClass().getName())) {
            int[] state = drawable.getState();
            drawable.setState(state == null || state.length == 0 ? ThemeColorResolver.checkedState : ThemeColorResolver.emptyState);
            drawable.setState(state);
        }
    }

    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        return DrawableUtils.parseTintMode(value, defaultMode);
    }
}
