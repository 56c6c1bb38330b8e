// Stand-in for the transition library's ViewOverlayApi18, as ViewUtils creates it.
package obfuscated;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

/**
 * Shows drawables in the view's overlay, above its content.
 */
public class OverlayImpl implements DrawableListener {
    public final ViewOverlay viewOverlay;

    public OverlayImpl(View view) {
        this.viewOverlay = view.getOverlay();
    }

    @Override
    public void onDrawableHidden(Drawable drawable) {
        viewOverlay.remove(drawable);
    }

    @Override
    public void onDrawableShown(Drawable drawable) {
        viewOverlay.add(drawable);
    }
}
