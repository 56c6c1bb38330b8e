package obfuscated;

import java.security.GeneralSecurityException;

public class KmsAeadKeyManager extends ComponentRegistry<KmsAeadKeyMessage, KeyUriMessage> {
    public KmsAeadKeyManager() {
        super(KmsAeadKeyMessage.class, new PrimitiveFactory<Aead, KmsAeadKeyMessage>(Aead.class) {
            @Override
            public Object getPrimitive(Object key) throws GeneralSecurityException {
                String keyUri = ((KmsAeadKeyMessage) key).getParams().getKeyUri();
                KeyManagerEntry keyManager = (KeyManagerEntry) KeyManagerRegistry.getKeyManager(keyUri);
                return keyManager.getPrimitive(keyUri);
            }
        });
    }

    @Override
    public void validateKey(MessageLite messageLite) throws GeneralSecurityException {
        KeyValidation.validateVersion(((KmsAeadKeyMessage) messageLite).getVersion(), 0);
    }

    @Override
    public ComponentRegistry.KeyFactory<KeyUriMessage, KmsAeadKeyMessage> getKeyFormats() {
        return new ComponentRegistry.KeyFactory<KeyUriMessage, KmsAeadKeyMessage>(KeyUriMessage.class) {

            @Override
            public void validateKeyFormat(MessageLite messageLite) {
                KeyUriMessage keyUriMessage = (KeyUriMessage) messageLite;
            }

            @Override
            public MessageLite parseKeyFormat(ByteString byteString) {
                return (KeyUriMessage) GeneratedMessage.parseFrom(KeyUriMessage.DEFAULT_INSTANCE, byteString, ExtensionRegistry.getEmptyRegistry());
            }

            @Override
            public KmsAeadKeyMessage createKey(MessageLite messageLite) {
                KeyUriMessage keyUriMessage = (KeyUriMessage) messageLite;
                KmsAeadKeyMessage.Builder builder = (KmsAeadKeyMessage.Builder) KmsAeadKeyMessage.DEFAULT_INSTANCE.createBuilder();
                builder.copyOnWrite();
                KmsAeadKeyMessage.setParams((KmsAeadKeyMessage) builder.message, keyUriMessage);
                KmsAeadKeyManager.this.getVersion();
                builder.copyOnWrite();
                ((KmsAeadKeyMessage) builder.message).version_ = 0;
                return (KmsAeadKeyMessage) builder.build();
            }
        };
    }

    @Override
    public KeyData.KeyMaterialType getKeyMaterialType() {
        return KeyData.KeyMaterialType.REMOTE;
    }

    @Override
    public MessageLite parseKey(ByteString byteString) {
        return (KmsAeadKeyMessage) GeneratedMessage.parseFrom(KmsAeadKeyMessage.DEFAULT_INSTANCE, byteString, ExtensionRegistry.getEmptyRegistry());
    }

    @Override
    public String getTypeUrl() {
        return "type.googleapis.com/google.crypto.tink.KmsAeadKey";
    }

    public int getVersion() {
        return 0;
    }
}
