// Stand-in for core's WrappedDrawableApi21, as TintDrawableState creates it.
package obfuscated;

import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Wrapped drawable that also passes hotspots and outlines on.
 */
public class TintedWrappedDrawable extends WrappedDrawable {
    public TintedWrappedDrawable(TintDrawableState state, Resources resources) {
        super(state, resources);
    }

    @Override
    public void setHotspot(float x, float y) {
        wrappedDrawable.setHotspot(x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        wrappedDrawable.setHotspotBounds(left, top, right, bottom);
    }

    @Override
    public void getOutline(Outline outline) {
        wrappedDrawable.getOutline(outline);
    }

    @Override
    public Rect getDirtyBounds() {
        return wrappedDrawable.getDirtyBounds();
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        wrappedDrawable.setAutoMirrored(mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return wrappedDrawable.isAutoMirrored();
    }

    @Override
    public boolean isProjected() {
        Drawable drawable = wrappedDrawable;
        return drawable != null && drawable.isProjected();
    }
}
