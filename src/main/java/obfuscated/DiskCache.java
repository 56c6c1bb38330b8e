/*
 * Declares a CacheKey-addressed disk cache with put, getFile and remove, plus the empty Writer and
 * Reader interfaces.
 */
package obfuscated;

import java.io.File;

public interface DiskCache {
    void remove(CacheKey key);

    void put(CacheKey key, DiskCache.Writer writer);

    File getFile(CacheKey key);

    public interface Writer {
    }

    public interface Reader {
    }
}
