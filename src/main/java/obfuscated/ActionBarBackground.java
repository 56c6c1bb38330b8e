package obfuscated;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

/**
 * Drawable that draws the container's own drawables. Which ones it draws depends on the
 * container's k flag.
 */
public class ActionBarBackground extends Drawable {
    public final ActionBarContainer container;

    public ActionBarBackground(ActionBarContainer container) {
        this.container = container;
    }

    @Override
    public void draw(Canvas canvas) {
        ActionBarContainer actionBarContainer = this.container;
        // When k is false, h is drawn first and i is layered on top only while l is set. Otherwise
        // only j is drawn.
        if (!actionBarContainer.k) {
            Drawable background = actionBarContainer.h;
            if (background != null) {
                background.draw(canvas);
            }
            ActionBarContainer current = this.container;
            Drawable overlay = current.i;
            if (overlay != null && current.l) {
                overlay.draw(canvas);
                return;
            }
            return;
        }
        Drawable alternateBackground = actionBarContainer.j;
        if (alternateBackground != null) {
            alternateBackground.draw(canvas);
        }
    }

    @Override
    public void getOutline(Outline outline) {
        ActionBarContainer actionBarContainer = this.container;
        // The outline comes from h or j only. i never shapes it.
        if (!actionBarContainer.k) {
            Drawable background = actionBarContainer.h;
            if (background != null) {
                background.getOutline(outline);
                return;
            }
            return;
        }
        Drawable alternateBackground = actionBarContainer.j;
        if (alternateBackground != null) {
            alternateBackground.getOutline(outline);
        }
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN. The real opacity depends on the delegated drawables.
        return 0;
    }

    /**
     * Alpha and colour filters are ignored. The drawn drawables keep their own settings.
     */
    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
