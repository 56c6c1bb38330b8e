/*
 * Wraps a non-null Bitmap as a resource that reports its byte size and, when released, hands the
 * bitmap back to a BitmapPool, recycling it directly only if the pool rejects it.
 */
package obfuscated;

import android.graphics.Bitmap;

import com.bumptech.glide.util.Util;

public class BitmapResource implements Resource{
  public final Bitmap bitmap;

  /**
   * Returns null for a null bitmap instead of the constructor's NullPointerException.
   */
  public static BitmapResource of(Bitmap bitmap, BitmapPool bitmapPool) {
    if (bitmap == null) {
      return null;
    } else {
      return new BitmapResource(bitmap, bitmapPool);
    }
  }

  public final BitmapPool bitmapPool;

  public BitmapResource(Bitmap bitmap, BitmapPool bitmapPool) {
    if (bitmap == null) {
      throw new NullPointerException("Bitmap must not be null");
    }
    if (bitmapPool == null) {
      throw new NullPointerException("BitmapPool must not be null");
    }
    this.bitmap = bitmap;
    this.bitmapPool = bitmapPool;
  }

  @Override
  public Object get() {
    return bitmap;
  }

  @Override
  public int getSize() {
    // Size as reported by Util.getBitmapByteSize.
    return Util.getBitmapByteSize(bitmap);
  }

  @Override
  public void recycle() {
    if (!bitmapPool.put(bitmap)) {
      bitmap.recycle();
    }
  }
}
