/*
 * Envelope encryption: each encrypt call makes a new inner key from innerKeyset and encrypts the
 * plaintext with it. The serialized key is then encrypted with outerAead using empty associated
 * data. The output is a 4-byte big-endian key length, then the encrypted key, then the data
 * ciphertext. decrypt reads the same layout back, recovers the key through outerAead and rebuilds
 * the inner cipher through KeyRegistry.
 */
package obfuscated;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * Encrypts data with a freshly generated inner key and puts that key, encrypted by an outer
 * cipher, in front of the ciphertext as a length-prefixed block.
 */
public final class LengthPrefixedAead implements AeadCipher {
    /**
     * Empty associated data for key wrapping means the wrapped key is not bound to the caller's
     * aad; only the data ciphertext is.
     */
    public static final byte[] EMPTY_AAD = new byte[0];
    public final KeyTemplateSpec innerKeyset;
    public final AeadCipher outerAead;

    public LengthPrefixedAead(
            KeyTemplateSpec innerKeyset, AeadCipher outer) {
        this.innerKeyset = innerKeyset;
        this.outerAead = outer;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] aad) throws GeneralSecurityException {
        byte [] serializedDekBytes = KeyRegistry.newKey(innerKeyset).toByteArray();
        byte [] encryptedKey = outerAead.encrypt(serializedDekBytes, EMPTY_AAD);
        byte [] dekEncryptedData = KeyRegistry.getPrimitive(innerKeyset.getTypeUrl(), serializedDekBytes,
                AeadCipher.class).encrypt(plaintext, aad);
        // Example: a 60-byte encrypted key and a 100-byte data ciphertext give a 164-byte array
        // that starts with the int 60, which ByteBuffer writes big-endian.
        return ByteBuffer.allocate(4 + encryptedKey.length + dekEncryptedData.length)
                .putInt(encryptedKey.length).put(encryptedKey).put(dekEncryptedData).array();
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] aad) throws GeneralSecurityException {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(ciphertext);
            int keyLength = buffer.getInt();
            // Rejects zero, negative or too-large lengths before allocating: with a 50-byte input,
            // lengths 1 to 46 pass and 47 fails, and a length of 46 leaves no bytes for the data
            // ciphertext.
            if (keyLength <= 0 || keyLength > ciphertext.length - 4) {
                throw new GeneralSecurityException("invalid ciphertext");
            }
            byte [] encryptedKey = new byte[keyLength];
            buffer.get(encryptedKey, 0, keyLength);
            byte [] dekEncryptedData = new byte[buffer.remaining()];
            buffer.get(dekEncryptedData, 0, buffer.remaining());

            byte [] serializedDekBytes = outerAead.decrypt(encryptedKey, EMPTY_AAD);
            return KeyRegistry.getPrimitive(innerKeyset.getTypeUrl(), serializedDekBytes, AeadCipher.class)
                    .decrypt(dekEncryptedData, aad);
        } catch (IndexOutOfBoundsException
                | BufferUnderflowException
                | NegativeArraySizeException e) {
            throw new GeneralSecurityException("invalid ciphertext", e);
        }
    }
}
