// Stand-in for Tink's AesEaxJce under its R8 name kf0, as AesEaxKeyManager creates it. Hands on to
// Tink's AesEaxJce.
package obfuscated;

import com.google.crypto.tink.subtle.AesEaxJce;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

/**
 * Tink's AesEaxJce constructor declares GeneralSecurityException; here any other such failure
 * comes out wrapped in an InvalidKeyException.
 */
public final class kf0 implements t70 {
    private final AesEaxJce delegate;

    public kf0(byte[] key, int ivSizeInBytes) throws InvalidAlgorithmParameterException, InvalidKeyException {
        try {
            this.delegate = new AesEaxJce(key, ivSizeInBytes);
        } catch (InvalidAlgorithmParameterException | InvalidKeyException e) {
            throw e;
        } catch (GeneralSecurityException e) {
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
