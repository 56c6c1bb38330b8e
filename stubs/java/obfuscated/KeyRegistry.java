// Stand-in for Tink's Registry under the name KeyRegistry, as LengthPrefixedAead calls it: new keys
// from a template and primitives from serialized keys, through the key managers in Registry.
package obfuscated;

import java.security.GeneralSecurityException;

public final class KeyRegistry {
    private KeyRegistry() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static MessageLite newKey(KeyTemplateSpec keyTemplate) throws GeneralSecurityException {
        String typeUrl = keyTemplate.getTypeUrl();
        ComponentRegistry manager = Registry.getKeyManager(typeUrl);
        if (!Registry.newKeyAllowed(typeUrl)) {
            throw new GeneralSecurityException("newKey-operation not permitted for key type " + typeUrl);
        }
        ComponentRegistry.KeyFactory factory = manager.keyFactory();
        MessageLite format;
        try {
            format = factory.parseKeyFormat(keyTemplate.getValue());
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Unexpected proto", e);
        }
        factory.validateKeyFormat(format);
        return (MessageLite) factory.createKey(format);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <P> P getPrimitive(String typeUrl, byte[] serializedKey, Class<P> primitiveClass)
            throws GeneralSecurityException {
        ComponentRegistry manager = Registry.getKeyManager(typeUrl);
        MessageLite key = manager.parseKey(ByteString.copyFrom(serializedKey, 0, serializedKey.length));
        manager.validateKey(key);
        return (P) manager.getPrimitive(key, primitiveClass);
    }
}
