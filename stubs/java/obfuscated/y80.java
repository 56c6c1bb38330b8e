// Stand-in for Tink's AesGcmSiv under its R8 name y80, as AesGcmSivKeyManager creates it. Hands on to
// Tink's AesGcmSiv.
package obfuscated;

import com.google.crypto.tink.aead.subtle.AesGcmSiv;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * Tink's AesGcmSiv constructor declares GeneralSecurityException; here any other such failure
 * comes out wrapped in InvalidAlgorithmParameterException.
 */
public final class y80 implements t70 {
    private final AesGcmSiv delegate;

    public y80(byte[] key) throws InvalidAlgorithmParameterException {
        try {
            this.delegate = new AesGcmSiv(key);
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
