/*
 * Paints an action bar container by drawing the container's own drawables, which it reads through
 * AppCompatWidgetAccess. When the container is not split, it draws the main background and then,
 * only if the container is stacked, the stacked background over it. When split, it draws only the
 * split background. getOutline makes the same split choice but never uses the stacked drawable,
 * and alpha and color filter calls are ignored.
 */
package obfuscated;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.AppCompatWidgetAccess;

public class ActionBarBackground extends Drawable {
    public final ActionBarContainer container;

    public ActionBarBackground(ActionBarContainer container) {
        this.container = container;
    }

    @Override
    public void draw(Canvas canvas) {
        ActionBarContainer actionBarContainer = this.container;
        // A null drawable in any branch just draws nothing, so no check fails on a missing
        // background.
        if (!AppCompatWidgetAccess.isSplit(actionBarContainer)) {
            Drawable background = AppCompatWidgetAccess.background(actionBarContainer);
            if (background != null) {
                background.draw(canvas);
            }
            ActionBarContainer current = this.container;
            Drawable overlay = AppCompatWidgetAccess.stackedBackground(current);
            // The stacked layer is drawn after the main background so it lies on top, and it needs
            // both a non-null drawable and a stacked container.
            if (overlay != null && AppCompatWidgetAccess.isStacked(current)) {
                overlay.draw(canvas);
                return;
            }
            return;
        }
        Drawable alternateBackground = AppCompatWidgetAccess.splitBackground(actionBarContainer);
        if (alternateBackground != null) {
            alternateBackground.draw(canvas);
        }
    }

    @Override
    public void getOutline(Outline outline) {
        ActionBarContainer actionBarContainer = this.container;
        if (!AppCompatWidgetAccess.isSplit(actionBarContainer)) {
            Drawable background = AppCompatWidgetAccess.background(actionBarContainer);
            if (background != null) {
                background.getOutline(outline);
                return;
            }
            return;
        }
        Drawable alternateBackground = AppCompatWidgetAccess.splitBackground(actionBarContainer);
        if (alternateBackground != null) {
            alternateBackground.getOutline(outline);
        }
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN, since the result depends on whichever drawable is chosen at
        // draw time.
        return 0;
    }

    /**
     * Left empty: the container's drawables are drawn as they are.
     */
    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
