/*
 * Passes CacheConfig a context-and-name pair for image_manager_disk_cache and the size value
 * 262144000.
 */
package obfuscated;

import android.content.Context;

final public class ImageDiskCacheFactory extends CacheConfig {
    public ImageDiskCacheFactory(Context context) {
        super(new ContextAndName(context, "image_manager_disk_cache"), 262144000);
    }
}
