// Stand-in for Tink's AesCtrJceCipher, as AesCtrKeyManager creates it. Hands on to Tink's
// AesCtrJceCipher.
package obfuscated;

import com.google.crypto.tink.subtle.AesCtrJceCipher;
import java.security.GeneralSecurityException;

public final class AesCtrCipher implements CipherPrimitive {
    private final AesCtrJceCipher delegate;

    public AesCtrCipher(byte[] key, int ivSize) throws GeneralSecurityException {
        this.delegate = new AesCtrJceCipher(key, ivSize);
    }

    @Override
    public byte[] encrypt(byte[] plaintext) throws GeneralSecurityException {
        return delegate.encrypt(plaintext);
    }

    @Override
    public byte[] decrypt(byte[] ciphertext) throws GeneralSecurityException {
        return delegate.decrypt(ciphertext);
    }
}
