// Stand-in for android-maps-utils' BubbleDrawable (package-private there), as the copy MarkerBubble calls it
// (constructor from Resources, field color). It draws the served library's bubble mask and shadow.
package obfuscated;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A speech-bubble background: the mask drawable tinted with color, under its shadow.
 */
public class BubbleDrawable extends Drawable {
    public final Drawable shadow;
    public final Drawable mask;
    public int color = 0xFFFFFFFF;

    public BubbleDrawable(Resources resources) {
        this.mask = resources.getDrawable(com.google.maps.android.R.drawable.amu_bubble_mask);
        this.shadow = resources.getDrawable(com.google.maps.android.R.drawable.amu_bubble_shadow);
    }

    @Override
    public void draw(Canvas canvas) {
        this.mask.draw(canvas);
        canvas.drawColor(this.color, PorterDuff.Mode.SRC_IN);
        this.shadow.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        this.mask.setBounds(left, top, right, bottom);
        this.shadow.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        this.mask.setBounds(bounds);
        this.shadow.setBounds(bounds);
    }

    @Override
    public boolean getPadding(Rect padding) {
        return this.mask.getPadding(padding);
    }
}
