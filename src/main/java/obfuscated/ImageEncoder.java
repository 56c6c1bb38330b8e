/*
 * Writes a decoded image to a stream using one of two encoders, chosen by which resource the
 * decode result holds.
 */
package obfuscated;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class ImageEncoder implements ResourceEncoder<DecodeResult> {
    public final ResourceEncoder<Bitmap> bitmapEncoder;
    public final ResourceEncoder<GifDrawable> fileEncoder;
    public String id;

    public ImageEncoder(ResourceEncoder<Bitmap> bitmapEncoder, ResourceEncoder<GifDrawable> fileEncoder) {
        this.bitmapEncoder = bitmapEncoder;
        this.fileEncoder = fileEncoder;
    }

    @Override
    public boolean encode(Resource<DecodeResult> data, OutputStream os) {
        DecodeResult imageResource = data.get();
        Resource<Bitmap> bitmapResource = imageResource.bitmapResource;
        final boolean success;
        // A bitmap resource takes precedence, and the gif resource is encoded only when the bitmap
        // resource is null.
        if (bitmapResource != null) {
            success = bitmapEncoder.encode(bitmapResource, os);
        } else {
            success = fileEncoder.encode(imageResource.gifResource, os);
        }
        return success;
    }

    @Override
    public String getId() {
        // The id joins both encoder ids and is cached after the first call.
        if (id == null) {
            id = bitmapEncoder.getId() + fileEncoder.getId();
        }
        return id;
    }
}
