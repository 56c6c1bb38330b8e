// Stand-in for Glide 3's GifBitmapWrapper, as the copies in obfuscated call it (DecodeResult).
package obfuscated;

import android.graphics.Bitmap;

/**
 * Holds the result of decoding an image: either a bitmap or an animated GIF.
 */
public class DecodeResult {
    public final Resource<Bitmap> bitmapResource;
    public final Resource<GifDrawable> gifResource;

    public DecodeResult(Resource<Bitmap> bitmapResource, Resource<GifDrawable> gifResource) {
        if (bitmapResource != null && gifResource != null) {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif resource, not both");
        }
        if (bitmapResource == null && gifResource == null) {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif resource");
        }
        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }
}
