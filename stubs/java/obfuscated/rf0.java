// Stand-in for Tink's ChaCha20Poly1305Base under its R8 name rf0, as KeyFactory2 extends it
// (createCipher: a): a 32-byte key with a ChaCha20 cipher for the payload (block counter 1) and one
// for the Poly1305 key (block counter 0).
package obfuscated;

import java.security.InvalidKeyException;

public abstract class rf0 {
    public final pf0 chacha20;
    public final pf0 macKeyChaCha20;

    public rf0(byte[] key) throws InvalidKeyException {
        if (key.length != 32) {
            throw new InvalidKeyException("The key length in bytes must be 32.");
        }
        this.chacha20 = a(key, 1);
        this.macKeyChaCha20 = a(key, 0);
    }

    public abstract pf0 a(byte[] key, int initialCounter) throws InvalidKeyException;
}
