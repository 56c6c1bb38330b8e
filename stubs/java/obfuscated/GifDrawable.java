// Stand-in for Glide 3's GifDrawable, as the copies in obfuscated call it.
package obfuscated;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An animated GIF drawable. Its frames are decoded one after another by a {@link BitmapRequest},
 * which calls {@link #onFrameReady} when the next frame is due.
 */
public class GifDrawable extends AnimatedDrawable implements BitmapRequest.Listener {
    public final DrawableState state;
    public final GifDecoderInput decoder;
    public final BitmapRequest frameLoader;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    public final Rect destRect = new Rect();
    public boolean isRunning;
    public boolean isRecycled;
    /** Loops to play; -1 plays forever. */
    public int maxLoopCount = -1;
    public int loopCount;

    public GifDrawable(DrawableState state) {
        if (state == null) {
            throw new NullPointerException("GifState must not be null");
        }
        this.state = state;
        this.decoder = new GifDecoderInput(state.decodeFormat);
        this.decoder.setData(state.arrayPool, state.data);
        this.frameLoader = new BitmapRequest(state.context, this, decoder, state.targetWidth, state.targetHeight);
        this.frameLoader.applyTransformation(state.frameTransformation);
    }

    /** Called by the frame loader when the frame at the given index is shown. */
    public void onFrameReady(int frameIndex) {
        if (getCallback() == null) {
            stop();
            frameLoader.clear();
            return;
        }
        invalidateSelf();
        if (frameIndex == decoder.header.frameCount - 1) {
            loopCount++;
        }
        if (maxLoopCount != -1 && loopCount >= maxLoopCount) {
            stop();
        }
    }

    @Override
    public void start() {
        loopCount = 0;
        isRunning = true;
        // Unlike Glide's GifDrawable, start ignores whether the drawable is visible. It also marks
        // the drawable running even for a single-frame GIF, so isRunning then returns true where
        // Glide's returns false.
        if (decoder.header.frameCount > 1 && !frameLoader.isRunning) {
            frameLoader.isRunning = true;
            frameLoader.isCleared = false;
            frameLoader.startLoad();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        isRunning = false;
        frameLoader.isRunning = false;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void setCount(int count) {
        // Any count is stored as given. Glide's setLoopCount rejects counts below one other than
        // its forever and intrinsic values, and for the intrinsic value it reads the loop count
        // from the GIF.
        maxLoopCount = count;
    }

    @Override
    public boolean hasAnimation() {
        return decoder.header.frameCount > 1;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRecycled) {
            return;
        }
        destRect.set(getBounds());
        BitmapRequest.BitmapTarget current = frameLoader.currentTarget;
        Bitmap frame = current != null && current.bitmap != null ? current.bitmap : state.firstFrame;
        canvas.drawBitmap(frame, null, destRect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return state.firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return state.firstFrame.getHeight();
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    /**
     * What a GIF drawable is made of; new drawables made from it decode the same bytes.
     */
    public static class DrawableState extends Drawable.ConstantState {
        public final ArrayPool arrayPool;
        public final byte[] data;
        public final Context context;
        public final Transformation2<Bitmap> frameTransformation;
        public final int targetWidth;
        public final int targetHeight;
        public final DecodeFormat decodeFormat;
        public final BitmapPool bitmapPool;
        public final Bitmap firstFrame;

        public DrawableState(ArrayPool header, byte[] data, Context context, Transformation2<Bitmap> frameTransformation,
                int targetWidth, int targetHeight, DecodeFormat provider, BitmapPool bitmapPool, Bitmap firstFrame) {
            if (firstFrame == null) {
                throw new NullPointerException("The first frame of the GIF must not be null");
            }
            this.arrayPool = header;
            this.data = data;
            this.context = context.getApplicationContext();
            this.frameTransformation = frameTransformation;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            this.decodeFormat = provider;
            this.bitmapPool = bitmapPool;
            this.firstFrame = firstFrame;
        }

        @Override
        public Drawable newDrawable() {
            return new GifDrawable(this);
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
