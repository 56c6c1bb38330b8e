// Stand-in for Glide 3's GlideBitmapDrawable, as the copies in obfuscated call it (ModelWrapper).
package obfuscated;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable that shows one bitmap; it never animates.
 */
public class ModelWrapper extends AnimatedDrawable {
    public final Payload payload;

    public ModelWrapper(Payload payload) {
        this.payload = payload;
    }

    @Override
    public void setCount(int count) {
        // A still image does not loop.
    }

    @Override
    public boolean hasAnimation() {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(payload.value, null, getBounds(), payload.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        payload.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        payload.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the bitmap's own alpha counts in this stub; Glide's GlideBitmapDrawable also
        // reports translucent when the paint's alpha is below 255.
        return payload.value.hasAlpha() ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    @Override
    public int getIntrinsicWidth() {
        // Raw bitmap width, unlike Glide, which scales it to the display density.
        return payload.value.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return payload.value.getHeight();
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public ConstantState getConstantState() {
        return payload;
    }

    /**
     * The bitmap shown, shared by the drawables made from it.
     */
    public static class Payload extends Drawable.ConstantState {
        public final Bitmap value;
        public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        public Payload(Bitmap value) {
            this.value = value;
        }

        @Override
        public Drawable newDrawable() {
            return new ModelWrapper(this);
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
