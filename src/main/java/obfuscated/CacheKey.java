/*
 * Lets a cache key feed its contents into a MessageDigest; equals and hashCode are redeclared
 * alongside.
 */
package obfuscated;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public interface CacheKey {
    void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException;
    @Override
    boolean equals(Object o);
    @Override
    int hashCode();
}
