package obfuscated;

import java.security.MessageDigest;

/**
 * An empty cache key that does nothing in update.
 */
public final class EmptyKey implements CacheKey {
    /**
     * A single shared instance; the class holds no state.
     */
    public static final EmptyKey INSTANCE = new EmptyKey();

    /**
     * Adds no bytes, so this key contributes nothing to any digest.
     */
    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // No-op.
    }
}
