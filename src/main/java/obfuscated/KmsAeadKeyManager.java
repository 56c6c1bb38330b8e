/*
 * Key manager for Tink's KMS AEAD key type, where a key stores only a key URI and a version, not
 * secret bytes. Getting a primitive looks up the key manager entry registered for the key's URI
 * and asks it for an Aead for that URI. New keys are built from a KeyUriMessage format by copying
 * it into the key's params with version 0.
 */
package obfuscated;

import java.security.GeneralSecurityException;

public class KmsAeadKeyManager extends ComponentRegistry {
    public KmsAeadKeyManager() {
        // The factory builds Aead primitives from stored keys by way of the entry
        // KeyManagerRegistry returns for the URI.
        super(VersionedParams2.class, new PrimitiveFactory(Aead.class) {
            @Override
            public Object getPrimitive(Object key) throws GeneralSecurityException {
                String keyUri = ((VersionedParams2) key).getParams().getKeyUri();
                KeyManagerEntry keyManager = (KeyManagerEntry) KeyManagerRegistry.getKeyManager(keyUri);
                return keyManager.getPrimitive(keyUri);
            }
        });
    }

    @Override
    public void validateKey(MessageLite messageLite) throws GeneralSecurityException {
        // Checks the key's version against 0, the same value getVersion returns.
        KeyValidation.validateVersion(((VersionedParams2) messageLite).getVersion(), 0);
    }

    @Override
    public ComponentRegistry.KeyFactory<KeyUriMessage, VersionedParams2> getKeyFormats() {
        return new ComponentRegistry.KeyFactory(KeyUriMessage.class) {

            @Override
            public void validateKeyFormat(MessageLite messageLite) {
                // The format is cast but no check is made on its contents.
                KeyUriMessage keyUriMessage = (KeyUriMessage) messageLite;
            }

            @Override
            public MessageLite parseKeyFormat(ByteString byteString) {
                return (KeyUriMessage) GeneratedMessage.parseFrom(KeyUriMessage.DEFAULT_INSTANCE, byteString, ExtensionRegistry.getEmptyRegistry());
            }

            @Override
            public VersionedParams2 createKey(MessageLite messageLite) {
                KeyUriMessage keyUriMessage = (KeyUriMessage) messageLite;
                // Copies the format message into the key's params, then sets the version field to
                // 0 before building.
                VersionedParams2.Builder builder = (VersionedParams2.Builder) VersionedParams2.DEFAULT_INSTANCE.createBuilder();
                builder.copyOnWrite();
                VersionedParams2.setParams((VersionedParams2) builder.b, keyUriMessage);
                KmsAeadKeyManager.this.getVersion();
                builder.copyOnWrite();
                ((VersionedParams2) builder.b).version_ = 0;
                return (VersionedParams2) builder.build();
            }
        };
    }

    @Override
    public KeyData.KeyMaterialType getKeyMaterialType() {
        // REMOTE marks key material kept outside the keyset, reached through the key URI.
        return KeyData.KeyMaterialType.REMOTE;
    }

    @Override
    public MessageLite parseKey(ByteString byteString) {
        return (VersionedParams2) GeneratedMessage.parseFrom(VersionedParams2.DEFAULT_INSTANCE, byteString, ExtensionRegistry.getEmptyRegistry());
    }

    @Override
    public String getTypeUrl() {
        // Keys are matched to this manager by this type URL.
        return "type.googleapis.com/google.crypto.tink.KmsAeadKey";
    }

    public int getVersion() {
        return 0;
    }
}
