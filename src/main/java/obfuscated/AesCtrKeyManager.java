/*
 * Manages AES-CTR keys for a registry of key types. Serialized keys parse into
 * VersionedKeyValueMessage, which is checked for version 0, a valid AES key size and an IV size
 * from 12 to 16, then turned into an AesCtrCipher built from the raw key bytes and IV size. The
 * key factory checks and parses key formats and creates new keys from random bytes of the format's
 * size, copying the format's params and fixing the version at 0. Keys and formats share
 * validateIv.
 */
package obfuscated;

import java.security.GeneralSecurityException;

public class AesCtrKeyManager extends ComponentRegistry {
    public AesCtrKeyManager() {
        // Builds the cipher straight from the key's bytes and IV size, without validating the key
        // in this method.
        super(VersionedKeyValueMessage.class, new ComponentRegistry.PrimitiveFactory(CipherPrimitive.class) {
            @Override
            public Object getPrimitive(Object key) throws GeneralSecurityException {
                VersionedKeyValueMessage versionedKeyValueMessage = (VersionedKeyValueMessage) key;
                return new AesCtrCipher(versionedKeyValueMessage.getKeyValue().toByteArray(), versionedKeyValueMessage.getParams().getIvSize());
            }
        });
    }

    @Override
    public void validateKey(MessageLite messageLite) throws GeneralSecurityException {
        validateKey((VersionedKeyValueMessage) messageLite);
    }

    @Override
    public KeyData3.KeyMaterialType keyMaterialType() {
        return KeyData3.KeyMaterialType.SYMMETRIC;
    }

    public void validateKey(VersionedKeyValueMessage key) throws GeneralSecurityException {
        // 0 is the only version this manager writes.
        KeyValidation.validateVersion(key.getVersion(), 0);
        // The size checked is the key's length in bytes.
        KeyValidation.validateAesKeySize(key.getKeyValue().size());
        validateIv(key.getParams());
    }

    @Override
    public String getKeyType() {
        // Type URL under which keys handled by this manager are stored and looked up.
        return "type.googleapis.com/google.crypto.tink.AesCtrKey";
    }

    public int getVersion() {
        return 0;
    }

    @Override
    public MessageLite parseKey(ByteString byteString) {
        // An empty extension registry parses only the message's own fields.
        ExtensionRegistry registry = ExtensionRegistry.getEmptyRegistry();
        return (VersionedKeyValueMessage) GeneratedMessage.parseFrom(VersionedKeyValueMessage.DEFAULT_INSTANCE, byteString, registry);
    }

    @Override
    public ComponentRegistry.KeyFactory2<AesCtrKeyFormat, VersionedKeyValueMessage> keyFactory() {
        return new ComponentRegistry.KeyFactory2(AesCtrKeyFormat.class) {
            @Override
            public void validateKeyFormat(MessageLite messageLite) throws GeneralSecurityException {
                AesCtrKeyFormat aesCtrKeyFormat = (AesCtrKeyFormat) messageLite;
                KeyValidation.validateAesKeySize(aesCtrKeyFormat.getKeySize());
                AesCtrKeyManager.this.validateIv(aesCtrKeyFormat.getParams());
            }

            @Override
            public MessageLite parseKeyFormat(ByteString byteString) {
                ExtensionRegistry registry = ExtensionRegistry.getEmptyRegistry();
                return (AesCtrKeyFormat) GeneratedMessage.parseFrom(AesCtrKeyFormat.DEFAULT_INSTANCE, byteString, registry);
            }

            @Override
            public Object createKey(MessageLite messageLite) {
                // Does not validate the format; validateKeyFormat is a separate step.
                AesCtrKeyFormat aesCtrKeyFormat = (AesCtrKeyFormat) messageLite;
                GeneratedMessage.AbstractBuilder builder = (VersionedKeyValueMessage.VersionedKeyValueBuilder) VersionedKeyValueMessage.DEFAULT_INSTANCE.createBuilder();
                IvSizeParams params = aesCtrKeyFormat.getParams();
                // copyOnWrite precedes each direct write to builder.instance so the builder
                // changes its own copy, not the shared DEFAULT_INSTANCE.
                builder.copyOnWrite();
                VersionedKeyValueMessage.setParams((VersionedKeyValueMessage) builder.instance, params);
                // A format with key size 32 yields 32 random bytes, copied into the key value.
                byte[] keyBytes = SecureRandomUtil.randBytes(aesCtrKeyFormat.getKeySize());
                ByteString byteString = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
                builder.copyOnWrite();
                VersionedKeyValueMessage.setKeyValue((VersionedKeyValueMessage) builder.instance, byteString);
                // The return value is discarded; the version written below is the literal 0, which
                // matches it.
                AesCtrKeyManager.this.getVersion();
                builder.copyOnWrite();
                ((VersionedKeyValueMessage) builder.instance).version_ = 0;
                return (VersionedKeyValueMessage) builder.build();
            }
        };
    }

    /**
     * Bounds are inclusive: 12 and 16 pass, while 11 and 17 throw.
     */
    public final void validateIv(IvSizeParams params) throws GeneralSecurityException {
        if (params.getIvSize() < 12 || params.getIvSize() > 16) {
            throw new GeneralSecurityException("invalid IV size");
        }
    }
}
