// Stand-in for Tink's KmsClient under the name KeyManagerEntry, as the KMS key manager copies in
// obfuscated call it (getAead also under the name getPrimitive).
package obfuscated;

import java.security.GeneralSecurityException;

public interface KeyManagerEntry {
    Aead getAead(String keyUri) throws GeneralSecurityException;

    default Object getPrimitive(String keyUri) throws GeneralSecurityException {
        return getAead(keyUri);
    }
}
