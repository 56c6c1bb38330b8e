// Stand-in for Tink's Random under its R8 name zf0, as AesEaxKeyManager calls it (randBytes: a).
// Hands on to Tink's Random.
package obfuscated;

import com.google.crypto.tink.subtle.Random;

public final class zf0 {
    private zf0() {
    }

    public static byte[] a(int size) {
        return Random.randBytes(size);
    }
}
