// Stand-in for Tink's XChaCha20Poly1305KeyManager, as CryptoConfig registers it. Its keys are
// VersionedKeyValue (version and 32 key bytes, as the XChaCha20Poly1305Key proto); the Aead hands on
// to Tink's XChaCha20Poly1305.
package obfuscated;

import com.google.crypto.tink.subtle.XChaCha20Poly1305;
import java.security.GeneralSecurityException;

public final class XChaCha20Poly1305KeyManager extends ComponentRegistry<VersionedKeyValue> {
    private static final int KEY_SIZE_IN_BYTES = 32;

    public XChaCha20Poly1305KeyManager() {
        super(VersionedKeyValue.class, new PrimitiveFactory<Aead, VersionedKeyValue>(Aead.class) {
            @Override
            public Aead getPrimitive(VersionedKeyValue key) throws GeneralSecurityException {
                final XChaCha20Poly1305 delegate = new XChaCha20Poly1305(key.getKeyValue().toByteArray());
                return new Aead() {
                    @Override
                    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
                        return delegate.encrypt(plaintext, associatedData);
                    }

                    @Override
                    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
                        return delegate.decrypt(ciphertext, associatedData);
                    }
                };
            }
        });
    }

    @Override
    public String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
    }

    @Override
    public KeyData.KeyMaterialType keyMaterialType() {
        return KeyData.KeyMaterialType.SYMMETRIC;
    }

    @Override
    public void validateKey(VersionedKeyValue key) throws GeneralSecurityException {
        KeyValidation.validateVersion(key.getVersion(), 0);
        if (key.getKeyValue().size() != KEY_SIZE_IN_BYTES) {
            throw new GeneralSecurityException("invalid XChaCha20Poly1305Key: incorrect key length");
        }
    }

    @Override
    public VersionedKeyValue parseKey(ByteString data) {
        return GeneratedMessageLite.parseFrom(VersionedKeyValue.DEFAULT_INSTANCE, data, ExtensionRegistryLite.a());
    }

    /**
     * Tink's XChaCha20Poly1305KeyManager takes XChaCha20Poly1305KeyFormat here. This stub parses
     * and accepts the ChaCha20Poly1305 key format type instead, and like Tink it checks nothing in
     * the format.
     */
    @Override
    public KeyFactory<ChaCha20Poly1305KeyFormatProto, VersionedKeyValue> keyFactory() {
        return new KeyFactory<ChaCha20Poly1305KeyFormatProto, VersionedKeyValue>(ChaCha20Poly1305KeyFormatProto.class) {
            @Override
            public void validateKeyFormat(ChaCha20Poly1305KeyFormatProto format) {
            }

            @Override
            public ChaCha20Poly1305KeyFormatProto parseKeyFormat(ByteString data) {
                return GeneratedMessageLite.parseFrom(ChaCha20Poly1305KeyFormatProto.DEFAULT_INSTANCE, data,
                        ExtensionRegistryLite.a());
            }

            @Override
            public VersionedKeyValue createKey(ChaCha20Poly1305KeyFormatProto format) {
                VersionedKeyValue.Builder builder = (VersionedKeyValue.Builder) VersionedKeyValue.DEFAULT_INSTANCE.createBuilder();
                builder.copyOnWrite();
                builder.instance.version_ = 0;
                byte[] keyBytes = SecureRandomUtil.randBytes(KEY_SIZE_IN_BYTES);
                builder.copyOnWrite();
                VersionedKeyValue.setKeyValueOn(builder.instance, ByteString.copyFrom(keyBytes, 0, keyBytes.length));
                return builder.build();
            }
        };
    }
}
