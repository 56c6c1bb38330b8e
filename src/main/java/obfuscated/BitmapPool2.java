/*
 * Contract for a bitmap pool: get and put by size and config, byte sizes, string keys, removing
 * the last entry.
 */
package obfuscated;

import android.graphics.Bitmap;

public interface BitmapPool2 {
    Bitmap get(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    int getSizeInBytes(Bitmap bitmap);

    String getKey(int width, int height, Bitmap.Config config);

    String getBitmapKey(Bitmap bitmap);

    Bitmap removeLast();
}
