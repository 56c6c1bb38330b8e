// Stand-in for Tink's Random, as the key manager copies in obfuscated call it (randBytes also under
// the name randomBytes). Hands on to Tink's Random.
package obfuscated;

import com.google.crypto.tink.subtle.Random;

public final class SecureRandomUtil {
    private SecureRandomUtil() {
    }

    public static byte[] randBytes(int size) {
        return Random.randBytes(size);
    }

    public static byte[] randomBytes(int size) {
        return Random.randBytes(size);
    }
}
