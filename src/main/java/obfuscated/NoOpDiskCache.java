package obfuscated;

import java.io.File;

/**
 * A disk cache that does nothing.
 */
public class NoOpDiskCache implements DiskCache {
    @Override public void put(CacheKey key, Writer writer) { }
    /**
     * Every lookup misses, so callers always load from the source.
     */
    @Override public File getFile(CacheKey key) { return null; }
    @Override public void remove(CacheKey key) { }
}
