package obfuscated;

import java.security.GeneralSecurityException;

/**
 * Interface for symmetric encryption.
 */
public interface SymmetricCipher
{

    /**
     * Encrypts plaintext together with associated data.
     *
     * @return the resulting ciphertext.
     */
    byte[] encrypt(final byte[] plaintext, final byte[] associatedData)
            throws GeneralSecurityException;

    /**
     * Decrypts ciphertext together with associated data.
     */
    byte[] decrypt(final byte[] ciphertext, final byte[] associatedData)
            throws GeneralSecurityException;
}
