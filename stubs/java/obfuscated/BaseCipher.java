// Stand-in for Tink's ChaCha20Poly1305Base, as KeyedCipher extends it: a 32-byte key with a ChaCha20
// cipher for the payload (block counter 1) and one for the Poly1305 key (block counter 0).
package obfuscated;

import java.security.InvalidKeyException;

public abstract class BaseCipher {
    public final CipherContext chacha20;
    public final CipherContext macKeyChaCha20;

    public BaseCipher(byte[] key) throws InvalidKeyException {
        if (key.length != 32) {
            throw new InvalidKeyException("The key length in bytes must be 32.");
        }
        this.chacha20 = createContext(key, 1);
        this.macKeyChaCha20 = createContext(key, 0);
    }

    public abstract CipherContext createContext(byte[] key, int initialCounter) throws InvalidKeyException;
}
