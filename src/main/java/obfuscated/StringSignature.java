/*
 * Cache key whose identity, hash and digest contribution all come from one non-null string, so two
 * instances with equal strings can stand in for each other.
 */
package obfuscated;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A cache key made of an application specific string signature.
 */
public class StringSignature implements CacheKey {
    public final String signature;

    /**
     * Constructor for  {@link CacheKey}.
     *
     * @param signature the signature string, must not be null.
     */
    public StringSignature(String signature) {
        if (signature == null) {
            throw new NullPointerException("Signature cannot be null!");
        }

        this.signature = signature;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // Feeds in the signature's UTF-8 bytes, so equal strings produce equal digests.
        messageDigest.update(signature.getBytes("UTF-8"));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means a subclass instance is never equal to a StringSignature.
        if (o == null || StringSignature.class != o.getClass()) {
            return false;
        }

        StringSignature that = (StringSignature) o;
        return signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        // Hashing the same string that equals compares keeps equal keys in the same hash bucket.
        return signature.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("StringSignature{")
                .append("signature='").append(signature).append('\'')
                .append('}')
                .toString();
    }
}
