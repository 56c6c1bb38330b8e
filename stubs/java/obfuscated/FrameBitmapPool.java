// Stand-in for Glide 3's GifBitmapProvider, as the copies in obfuscated call it (FrameBitmapPool).
package obfuscated;

import android.graphics.Bitmap;

/**
 * Supplies GIF frame bitmaps from a {@link BitmapPool}.
 */
public class FrameBitmapPool implements DecodeFormat {
    public final BitmapPool bitmapPool;

    public FrameBitmapPool(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = bitmapPool.getDirty(width, height, config);
        return bitmap != null ? bitmap : Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
        if (!bitmapPool.put(bitmap)) {
            bitmap.recycle();
        }
    }
}
