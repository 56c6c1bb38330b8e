// Stand-in for core's ViewCompat, as the copies in obfuscated call it under this name.
package obfuscated;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * View helpers; each hands on to the served core library's ViewCompat.
 */
public final class ClipBoundsCompat {
    private ClipBoundsCompat() {
    }

    public static void offsetTopAndBottom(View view, int offset) {
        ViewCompat.offsetTopAndBottom(view, offset);
    }

    public static ViewAnimatorCompat animate(View view) {
        return new ViewAnimatorCompat(view);
    }

    public static void postOnAnimation(View view, Runnable action) {
        ViewCompat.postOnAnimation(view, action);
    }

    public static void saveAttributeDataForStyleable(View view, Context context, int[] styleable, AttributeSet attrs,
            TypedArray t, int defStyleAttr, int defStyleRes) {
        ViewCompat.saveAttributeDataForStyleable(view, context, styleable, attrs, t, defStyleAttr, defStyleRes);
    }

    public static Rect getClipBounds(View view) {
        return ViewCompat.getClipBounds(view);
    }

    public static void setClipBounds(View view, Rect clipBounds) {
        ViewCompat.setClipBounds(view, clipBounds);
    }

    /**
     * Lets the view apply the insets itself and returns what it left over.
     */
    public static WindowInsetsCompat apply(View view, WindowInsetsCompat insets) {
        return ViewCompat.onApplyWindowInsets(view, insets);
    }

    public static ColorStateList getBackgroundTintList(View view) {
        return ViewCompat.getBackgroundTintList(view);
    }

    /**
     * An accessibility property of a view kept in a view tag before the framework has it, read
     * from the framework from minSdk on.
     */
    public abstract static class ViewTag {
        public final int tagKey;
        public final Class type;
        public final int contentChangeType;
        public final int minSdk;

        public ViewTag(int tagKey, Class type, int minSdk) {
            this(tagKey, type, 0, minSdk);
        }

        public ViewTag(int tagKey, Class type, int contentChangeType, int minSdk) {
            this.tagKey = tagKey;
            this.type = type;
            this.contentChangeType = contentChangeType;
            this.minSdk = minSdk;
        }

        /** Reads the property from the framework view. */
        public abstract Object getValue(View view);
    }
}
