// Stand-in for Glide 3's DiskLruCacheFactory, as the copies in obfuscated call it (CacheConfig).
package obfuscated;

/**
 * Settings of a disk cache: where its folder comes from and how large it may grow.
 */
public class CacheConfig {
    public final DirectoryGetter directoryGetter;
    public final int diskCacheSize;

    public CacheConfig(DirectoryGetter directoryGetter, int diskCacheSize) {
        this.directoryGetter = directoryGetter;
        this.diskCacheSize = diskCacheSize;
    }

    /** Names the folder of a disk cache. */
    public interface DirectoryGetter {
    }
}
