package obfuscated;

import android.graphics.Bitmap;

/**
 * A pool that allows users to reuse {@link Bitmap}s.
 */

public interface BitmapPool {
    /**
     * Both lookups take identical width, height and config arguments. Implementations define how
     * they differ.
     */
    Bitmap get(int width, int height, Bitmap.Config config);

	void clearMemory();
	void trimMemory(int level);

	boolean put(Bitmap resource);
	Bitmap getDirty(int width, int height, Bitmap.Config config);
}
