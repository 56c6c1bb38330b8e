package obfuscated;

import android.graphics.Bitmap;

public abstract class BitmapTransformation2 implements Transformation2<Bitmap> {
    public gu pool;

    public BitmapTransformation2(gu bitmapPool) {
        pool = bitmapPool;
    }

    @Override
    public final du<Bitmap> transform(du<Bitmap> resource, int width, int height) {
        // Integer.MIN_VALUE means original size. It is replaced per axis by the source bitmap's
        // width or height.
        if (!Trace.isValidDimensions(width, height)) {
            throw new IllegalArgumentException(
                    "Cannot apply transformation on width: " + width + " or height: " + height +
                            " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        Bitmap original = resource.get();
        if (width == Integer.MIN_VALUE) {
            width = original.getWidth();
        }

        if (height == Integer.MIN_VALUE) {
            height = original.getHeight();
        }

        Bitmap transformed = this.transformBitmap(this.pool, original, width, height);
        // If the transformation returns the input bitmap, the original resource is returned as is
        // instead of wrapped again.
        if (original.equals(transformed)) {
            return resource;
        }

        return iw.a(transformed, this.pool);
    }

    public abstract Bitmap transformBitmap(gu pool, Bitmap toTransform, int outWidth, int outHeight);
}
