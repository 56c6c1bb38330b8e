/*
 * Key manager for ChaCha20-Poly1305 AEAD keys stored as VersionedKeyValue protos. It turns a
 * stored key into a ChaCha20Poly1305Aead primitive and checks that each key has an accepted
 * version and exactly 32 key bytes. Its key factory creates new keys at version 0 from 32 random
 * bytes. Keys and key formats are parsed from a ByteString with an empty extension registry, and
 * the type URL and the symmetric material type identify the key kind to the registry base.
 */
package obfuscated;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public class ChaCha20Poly1305KeyManager extends ComponentRegistry {
    public ChaCha20Poly1305KeyManager() {
        super(VersionedKeyValue.class, new ComponentRegistry.PrimitiveFactory(Aead.class) {
            @Override
            public Object createPrimitive(Object obj) throws InvalidKeyException {
                VersionedKeyValue versionedKeyValue = (VersionedKeyValue) obj;
                // Passes the raw key bytes straight through; the length check happens in
                // validateKey.
                return new ChaCha20Poly1305Aead(versionedKeyValue.getKeyValue().toByteArray());
            }
        });
    }

    @Override
    public void validateKey(MessageLite messageLite) throws GeneralSecurityException {
        VersionedKeyValue versionedKeyValue = (VersionedKeyValue) messageLite;
        // The version is checked against 0 by KeyValidation before the length is checked.
        KeyValidation.validateVersion(versionedKeyValue.getVersion(), 0);
        // ChaCha20-Poly1305 takes a 256-bit key, so only 32 bytes pass and any other size throws.
        if (versionedKeyValue.getKeyValue().size() == 32) {
            return;
        }
        throw new GeneralSecurityException("invalid ChaCha20Poly1305Key: incorrect key length");
    }

    @Override
    public ComponentRegistry.KeyFactory<ChaCha20Poly1305KeyFormatProto, VersionedKeyValue> keyFactory() {
        return new ComponentRegistry.KeyFactory(
                ChaCha20Poly1305KeyFormatProto.class) {
            @Override
            public Object createKey(MessageLite messageLite) {
                ChaCha20Poly1305KeyFormatProto chaCha20Poly1305KeyFormatProto =
                        (ChaCha20Poly1305KeyFormatProto) messageLite;
                GeneratedMessage.Builder builder =
                        (VersionedKeyValue.Builder) VersionedKeyValue.DEFAULT_INSTANCE.createBuilder();
                ChaCha20Poly1305KeyManager.this.getVersion();
                // copyOnWrite gives the builder its own instance before a field is written, as
                // protobuf lite builders require.
                builder.copyOnWrite();
                // New keys are always created with version 0
                ((VersionedKeyValue) builder.instance).version_ = 0;
                // Fresh key material from SecureRandomUtil; copyFrom copies the array into an
                // immutable ByteString.
                byte[] randomBytes = SecureRandomUtil.randomBytes(32);
                ByteString keyValue = ByteString.copyFrom(randomBytes, 0, randomBytes.length);
                builder.copyOnWrite();
                VersionedKeyValue.setKeyValueOn((VersionedKeyValue) builder.instance, keyValue);
                return (VersionedKeyValue) builder.build();
            }

            @Override
            public void validateKeyFormat(MessageLite messageLite) {
                // The format has nothing to check; the cast throws only when another message type
                // is passed.
                ChaCha20Poly1305KeyFormatProto.class.cast(messageLite);
            }

            @Override
            public MessageLite parseKeyFormat(ByteString byteString) {
                return (ChaCha20Poly1305KeyFormatProto) GeneratedMessage
                        .parseFrom(
                                ChaCha20Poly1305KeyFormatProto.DEFAULT_INSTANCE,
                                byteString,
                                ExtensionRegistry.getEmptyRegistry());
            }
        };
    }

    @Override
    public KeyData3.KeyMaterialType keyMaterialType() {
        return KeyData3.KeyMaterialType.SYMMETRIC;
    }

    @Override
    public MessageLite parseKey(ByteString byteString) {
        return (VersionedKeyValue) GeneratedMessage.parseFrom(
                VersionedKeyValue.DEFAULT_INSTANCE,
                byteString,
                ExtensionRegistry.getEmptyRegistry());
    }

    @Override
    public String getTypeUrl() {
        // Type URL that names this key type to the registry.
        return "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key";
    }


    public int getVersion() {
        return 0;
    }
}
