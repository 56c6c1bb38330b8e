/*
 * Applies a Bitmap transformation to a decode result that may carry a bitmap or a GIF drawable.
 * The constructor wraps the given bitmap transformation in a BitmapTransformation with the bitmap
 * pool and keeps both. transform tries the bitmap part first and reaches the GIF part only when
 * there is no bitmap or no bitmap transformation. A new wrapping resource is built only when a
 * transformation returns a different resource; otherwise the input is returned as it is.
 */
package obfuscated;

import android.graphics.Bitmap;

public class GifDrawableTransformation implements Transformation2<DecodeResult> {
    public final Transformation2<Bitmap> bitmapTransformation;
    public final Transformation2<GifDrawable> gifTransformation;

    public GifDrawableTransformation(BitmapPool bitmapPool, Transformation2<Bitmap> bitmapTransformation) {
        BitmapTransformation gifTransformation = new BitmapTransformation(bitmapTransformation, bitmapPool);
        this.bitmapTransformation = bitmapTransformation;
        this.gifTransformation = gifTransformation;
    }

    @Override
    public Resource<DecodeResult> transform(Resource<DecodeResult> resource, int width, int height) {
        Resource<Bitmap> bitmapResource = resource.get().bitmapResource;
        Resource<GifDrawable> gifResource = resource.get().gifResource;
        // When a bitmap is present, the method returns from this branch whether or not the bitmap
        // changed, so the GIF part is not transformed.
        if (bitmapResource != null && this.bitmapTransformation != null) {
            Resource<Bitmap> transformed = this.bitmapTransformation.transform(bitmapResource, width, height);
            // equals decides whether the transformation produced a new resource; an equal result
            // means nothing changed and no wrapper is made.
            if (!bitmapResource.equals(transformed)) {
                DecodeResult result = new DecodeResult(transformed, resource.get().gifResource);
                return new GifBitmapResource(result);
            }
            return resource;
        }

        if (gifResource != null && this.gifTransformation != null) {
            Resource<GifDrawable> transformed = this.gifTransformation.transform(gifResource, width, height);
            if (!gifResource.equals(transformed)) {
                DecodeResult result = new DecodeResult(resource.get().bitmapResource, transformed);
                resource = new GifBitmapResource(result);
            }
        }

        return resource;
    }

    @Override
    public String getId() {
        // The id comes from the bitmap transformation alone.
        return this.bitmapTransformation.getId();
    }
}
