/*
 * Base for bitmap transformations. transform rejects invalid sizes, replaces Integer.MIN_VALUE
 * dimensions with the original bitmap's own, and delegates to transformBitmap with the shared
 * pool. If the subclass returns the same bitmap, the incoming resource is returned as is;
 * otherwise the new bitmap is wrapped in a pool-backed resource.
 */
package obfuscated;

import android.graphics.Bitmap;

import com.bumptech.glide.util.Util;

public abstract class BitmapTransformation2 implements Transformation2<Bitmap> {
    public BitmapPool pool;

    public BitmapTransformation2(BitmapPool bitmapPool) {
        pool = bitmapPool;
    }

    @Override
    public final Resource<Bitmap> transform(Resource<Bitmap> resource, int width, int height) {
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException(
                    "Cannot apply transformation on width: " + width + " or height: " + height +
                            " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        Bitmap original = resource.get();
        // Integer.MIN_VALUE is the original-size value that the check above lets through. Example:
        // a request of MIN_VALUE by 50 on a 200 by 100 bitmap becomes 200 by 50.
        if (width == Integer.MIN_VALUE) {
            width = original.getWidth();
        }

        if (height == Integer.MIN_VALUE) {
            height = original.getHeight();
        }

        Bitmap transformed = this.transformBitmap(this.pool, original, width, height);
        if (original.equals(transformed)) {
            return resource;
        }

        return BitmapResource.of(transformed, this.pool);
    }

    public abstract Bitmap transformBitmap(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);
}
