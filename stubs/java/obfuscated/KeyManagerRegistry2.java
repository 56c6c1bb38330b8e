// Stand-in for Tink's KeyManagerRegistry, as the Tink copies in obfuscated call it: the container of a
// key manager (Provider, which RegistryHolder implements), and new key data from a key template.
package obfuscated;

import com.google.crypto.tink.proto.KeyTemplate;
import java.security.GeneralSecurityException;
import java.util.Set;

public final class KeyManagerRegistry2 {
    private KeyManagerRegistry2() {
    }

    /** Holds one key manager. */
    public interface Provider {
        Class<?> getTargetClass();

        TypeMarker<?> createLookup();

        Set<Class<?>> getKeyClasses();
    }

    /** Makes a new key from the template with the registered key manager of its type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static KeyData getKeyData(KeyTemplate keyTemplate) throws GeneralSecurityException {
        String typeUrl = keyTemplate.getTypeUrl();
        ComponentRegistry manager = Registry.getKeyManager(typeUrl);
        if (!Registry.newKeyAllowed(typeUrl)) {
            throw new GeneralSecurityException("newKey-operation not permitted for key type " + typeUrl);
        }
        ComponentRegistry.KeyFactory factory = manager.keyFactory();
        MessageLite format;
        try {
            format = factory.parseKeyFormat(new ByteString(keyTemplate.getValue()));
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Unexpected proto", e);
        }
        factory.validateKeyFormat(format);
        MessageLite key = (MessageLite) factory.createKey(format);
        return new KeyData(typeUrl, key.toByteString(), manager.keyMaterialType());
    }
}
