// Stand-in for Glide 3's BitmapEncoder, as the copies in obfuscated call it.
package obfuscated;

import android.graphics.Bitmap;

import java.io.OutputStream;

/**
 * Writes a bitmap as PNG when it has alpha and as JPEG (quality 90) otherwise.
 */
public class BitmapEncoder implements ResourceEncoder<Bitmap> {
    @Override
    public boolean encode(Resource<Bitmap> resource, OutputStream os) {
        Bitmap bitmap = resource.get();
        Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return bitmap.compress(format, 90, os);
    }

    @Override
    public String getId() {
        return "BitmapEncoder.com.bumptech.glide.load.resource.bitmap";
    }
}
