package obfuscated;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns cache keys into SHA-256 hex strings, keeping up to 1000 computed results
 * in an LRU cache so they are not computed again.
 * <p/>
 * This class is thread safe and can safely be used across multiple threads.
 */
public class SafeKeyGenerator {
    /**
     * Shared by every caller; each read and write holds this object's monitor.
     */
    public final LruCache<CacheKey, String> loadIdToSafeHash = new LruCache<CacheKey, String>(
            1000);

    public String getSafeKey(CacheKey key) {
        String safeKey;
        synchronized (loadIdToSafeHash) {
            safeKey = loadIdToSafeHash.get(key);
        }
        // The digest runs outside the lock, so two threads missing the same key may both compute
        // it, and the later put replaces the earlier one.
        if (safeKey == null) {
            try {
                MessageDigest messageDigest =
                        MessageDigest.getInstance("SHA-256");
                key.updateDigest(messageDigest);
                safeKey = Util.sha256BytesToHex(messageDigest.digest());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            synchronized (loadIdToSafeHash) {
                loadIdToSafeHash.put(key, safeKey);
            }
        }
        return safeKey;
    }
}
