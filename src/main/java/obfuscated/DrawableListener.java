/*
 * Callback pair, notified when a drawable is shown or hidden.
 */
package obfuscated;

import android.graphics.drawable.Drawable;

public interface DrawableListener {
    void onDrawableHidden(Drawable drawable);

    void onDrawableShown(Drawable drawable);
}
