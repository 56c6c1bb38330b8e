/*
 * Applies a bitmap transformation to an animated drawable by transforming only its first frame.
 * The frame is wrapped in a BitmapResource with the pool and passed to the wrapped transformation;
 * a differing result yields a new GifDrawable built from the old state, otherwise the input
 * resource comes back unchanged.
 */
package obfuscated;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapTransformation implements Transformation2<GifDrawable> {

    public final Transformation2<Bitmap> bitmapTransformation;
    public final BitmapPool bitmapPool;

    public BitmapTransformation(Transformation2<Bitmap> wrapped, BitmapPool bitmapPool) {
        this.bitmapTransformation = wrapped;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<GifDrawable> transform(Resource<GifDrawable> originalResource, int outWidth, int outHeight) {

        GifDrawable gifDrawable = originalResource.get();

        Bitmap firstFrame = originalResource.get().state.firstFrame;
        Resource<Bitmap> bitmapResource = new BitmapResource(firstFrame, bitmapPool);
        Resource<Bitmap> transformedFirstFrame = bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
        Bitmap xfdBitmap = transformedFirstFrame.get();
        // An equal frame means the transformation changed nothing.
        if (!xfdBitmap.equals(firstFrame)) {

            // drawable has changed
            Transformation2<Bitmap> transform = bitmapTransformation;
            GifDrawable.DrawableState state = gifDrawable.state;
            ArrayPool bytePool = state.arrayPool;
            byte[] gifData = state.data;
            Context context = state.context;
            int targetWidth = state.targetWidth;
            int targetHeight = state.targetHeight;
            DecodeFormat decodeFormat = state.decodeFormat;
            BitmapPool pool = state.bitmapPool;
            Bitmap bitmap = xfdBitmap;

            // Every state field except the transformation and first frame is carried over, so the
            // original targetWidth and targetHeight are kept rather than outWidth and outHeight.
            GifDrawable.DrawableState newState = new GifDrawable.DrawableState(bytePool, gifData, context, transform, targetWidth, targetHeight, decodeFormat, pool, bitmap);
            GifDrawable gifDrawable2 = new GifDrawable(newState);
            return (Resource<GifDrawable>) new DrawableResourceWrapper(gifDrawable2);

        } else {
            return originalResource;
        }
    }

    @Override
    public String getId() {
        // Reports the wrapped transformation's id as its own.
        return bitmapTransformation.getId();
    }
}
