// Stand-in for Tink's KmsClients under the name KeyManagerRegistry, as the KMS key manager copies in
// obfuscated call it. Hands on to Tink's KmsClients: the client registered for the key URI gives the
// remote Aead.
package obfuscated;

import com.google.crypto.tink.KmsClient;
import com.google.crypto.tink.KmsClients;
import java.security.GeneralSecurityException;

public final class KeyManagerRegistry {
    private KeyManagerRegistry() {
    }

    public static KeyManagerEntry getKeyManager(String keyUri) throws GeneralSecurityException {
        final KmsClient client = KmsClients.get(keyUri);
        return uri -> {
            final com.google.crypto.tink.Aead remote = client.getAead(uri);
            return new Aead() {
                @Override
                public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
                    return remote.encrypt(plaintext, associatedData);
                }

                @Override
                public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
                    return remote.decrypt(ciphertext, associatedData);
                }
            };
        };
    }
}
