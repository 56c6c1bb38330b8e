// Stand-in for Tink's ChaCha20 cipher under its R8 name of0, as KeyFactory2 creates it; ChaCha20Cipher
// is its copy in obfuscated.
package obfuscated;

import java.security.InvalidKeyException;

public class of0 extends ChaCha20Cipher {
    public of0(byte[] key, int initialCounter) throws InvalidKeyException {
        super(key, initialCounter);
    }
}
