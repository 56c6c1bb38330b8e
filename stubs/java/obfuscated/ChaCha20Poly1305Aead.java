// Stand-in for Tink's ChaCha20Poly1305, as ChaCha20Poly1305KeyManager creates it. Hands on to Tink's
// ChaCha20Poly1305.
package obfuscated;

import com.google.crypto.tink.subtle.ChaCha20Poly1305;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public final class ChaCha20Poly1305Aead implements Aead {
    private final ChaCha20Poly1305 delegate;

    public ChaCha20Poly1305Aead(byte[] key) throws InvalidKeyException {
        try {
            this.delegate = new ChaCha20Poly1305(key);
        } catch (InvalidKeyException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            // Any other GeneralSecurityException from Tink's constructor is turned into
            // InvalidKeyException here, whereas Tink lets it through unchanged.
            throw new InvalidKeyException(e);
        }
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        return delegate.encrypt(plaintext, associatedData);
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        return delegate.decrypt(ciphertext, associatedData);
    }
}
