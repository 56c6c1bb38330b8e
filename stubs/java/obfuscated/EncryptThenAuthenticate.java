// Stand-in for Tink's EncryptThenAuthenticate, as AesCtrHmacAeadKeyManager creates it. Hands on to
// Tink's EncryptThenAuthenticate, with the MessageAuthenticator copy as its Mac.
package obfuscated;

import com.google.crypto.tink.Mac;
import com.google.crypto.tink.subtle.IndCpaCipher;
import java.security.GeneralSecurityException;

/**
 * Forwards encrypt and decrypt to Tink's EncryptThenAuthenticate and wraps the given
 * MessageAuthenticator as its Mac, so tags come from that authenticator.
 */
public final class EncryptThenAuthenticate implements Aead {
    private final com.google.crypto.tink.subtle.EncryptThenAuthenticate delegate;

    public EncryptThenAuthenticate(IndCpaCipher cipher, final MessageAuthenticator mac, int macLength) {
        this.delegate = new com.google.crypto.tink.subtle.EncryptThenAuthenticate(cipher, new Mac() {
            @Override
            public byte[] computeMac(byte[] data) throws GeneralSecurityException {
                return mac.authenticate(data);
            }

            @Override
            public void verifyMac(byte[] tag, byte[] data) throws GeneralSecurityException {
                mac.verify(tag, data);
            }
        }, macLength);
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
