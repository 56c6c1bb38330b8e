// Stand-in for Glide 3's DiskCacheStrategy, as the copies in obfuscated and the screens call it.
package obfuscated;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * What a load keeps in the disk cache; each value names the served Glide's matching strategy.
 */
public enum CacheStrategy {
    /** Keeps nothing. */
    NONE(DiskCacheStrategy.NONE),
    /** Keeps the transformed result. */
    RESULT(DiskCacheStrategy.RESOURCE);

    public final DiskCacheStrategy strategy;

    CacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
