// Stand-in for Glide 3's GifDecoder.BitmapProvider, as the copies in obfuscated call it
// (DecodeFormat).
package obfuscated;

import android.graphics.Bitmap;

/**
 * Supplies the bitmaps that a GIF decoder draws frames into, and takes them back.
 */
public interface DecodeFormat {
    /** Returns a bitmap of the given size and config, reused when possible. */
    Bitmap obtain(int width, int height, Bitmap.Config config);

    /** Takes back a bitmap that is no longer used. */
    void release(Bitmap bitmap);
}
