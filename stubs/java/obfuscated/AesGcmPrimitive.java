// Stand-in for Tink's AesGcmJce, as AesGcmKeyManager creates it. Hands on to Tink's AesGcmJce.
package obfuscated;

import com.google.crypto.tink.subtle.AesGcmJce;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class AesGcmPrimitive implements Aead {
    private final AesGcmJce delegate;

    public AesGcmPrimitive(byte[] key) throws InvalidAlgorithmParameterException {
        try {
            this.delegate = new AesGcmJce(key);
        } catch (InvalidAlgorithmParameterException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new InvalidAlgorithmParameterException(e);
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
