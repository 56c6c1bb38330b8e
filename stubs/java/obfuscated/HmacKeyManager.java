// Stand-in for Tink's HmacKeyManager, as AesCtrHmacAeadKeyManager calls it. Its keys are
// EncryptedKeyValue (the HmacKey copy in obfuscated), its key formats KeyFormat (the HmacKeyFormat
// copy); the MAC is the TruncatedMac copy over Tink's PrfHmacJce.
package obfuscated;

import com.google.crypto.tink.subtle.PrfHmacJce;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import javax.crypto.spec.SecretKeySpec;

public final class HmacKeyManager extends ComponentRegistry<EncryptedKeyValue> {
    /** Minimum key size in bytes. */
    private static final int MIN_KEY_SIZE_IN_BYTES = 16;
    /** Minimum tag size in bytes. */
    private static final int MIN_TAG_SIZE_IN_BYTES = 10;

    public HmacKeyManager() {
        super(EncryptedKeyValue.class, new PrimitiveFactory<MessageAuthenticator, EncryptedKeyValue>(MessageAuthenticator.class) {
            @Override
            public MessageAuthenticator getPrimitive(EncryptedKeyValue key) throws GeneralSecurityException {
                String algorithm = hmacAlgorithm(key.getParams().getHash());
                PrfHmacJce prf = new PrfHmacJce(algorithm,
                        new SecretKeySpec(key.getKeyValue().toByteArray(), "HMAC"));
                return new TruncatedMac(prf::compute, key.getParams().getTagSize());
            }
        });
    }

    /** The JCE name of the HMAC for a Tink HashType number. */
    private static String hmacAlgorithm(int hashType) throws GeneralSecurityException {
        switch (hashType) {
            case 1:
                return "HMACSHA1";
            case 2:
                return "HMACSHA384";
            case 3:
                return "HMACSHA256";
            case 4:
                return "HMACSHA512";
            case 5:
                return "HMACSHA224";
            default:
                throw new GeneralSecurityException("unknown hash");
        }
    }

    /**
     * Only the lower tag-size bound is checked here. Tink's HmacKeyManager also rejects a tag
     * longer than the hash output, such as more than 32 bytes for SHA-256.
     */
    private static void validateParams(KeyParams params) throws GeneralSecurityException {
        if (params.getTagSize() < MIN_TAG_SIZE_IN_BYTES) {
            throw new GeneralSecurityException("tag size too small");
        }
        hmacAlgorithm(params.getHash());
    }

    @Override
    public String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.HmacKey";
    }

    @Override
    public KeyData.KeyMaterialType keyMaterialType() {
        return KeyData.KeyMaterialType.SYMMETRIC;
    }

    @Override
    public void validateKey(EncryptedKeyValue key) throws GeneralSecurityException {
        KeyValidation.validateVersion(key.getVersion(), 0);
        if (key.getKeyValue().size() < MIN_KEY_SIZE_IN_BYTES) {
            throw new GeneralSecurityException("key too short");
        }
        validateParams(key.getParams());
    }

    @Override
    public EncryptedKeyValue parseKey(ByteString data) {
        return GeneratedMessageLite.parseFrom(EncryptedKeyValue.DEFAULT_INSTANCE, data, ExtensionRegistryLite.a());
    }

    @Override
    public KeyFactory<KeyFormat, EncryptedKeyValue> keyFactory() {
        return new KeyFactory<KeyFormat, EncryptedKeyValue>(KeyFormat.class) {
            @Override
            public void validateKeyFormat(KeyFormat format) throws GeneralSecurityException {
                if (format.getKeySize() < MIN_KEY_SIZE_IN_BYTES) {
                    throw new InvalidAlgorithmParameterException("key too short");
                }
                validateParams(format.getParams());
            }

            @Override
            public KeyFormat parseKeyFormat(ByteString data) {
                return GeneratedMessageLite.parseFrom(KeyFormat.DEFAULT_INSTANCE, data, ExtensionRegistryLite.a());
            }

            @Override
            public EncryptedKeyValue createKey(KeyFormat format) {
                EncryptedKeyValue.Builder builder = (EncryptedKeyValue.Builder) EncryptedKeyValue.DEFAULT_INSTANCE.createBuilder();
                builder.copyOnWrite();
                EncryptedKeyValue.updateParams(builder.instance, format.getParams());
                byte[] keyBytes = SecureRandomUtil.randBytes(format.getKeySize());
                builder.copyOnWrite();
                EncryptedKeyValue.updateKeyValue(builder.instance, ByteString.copyFrom(keyBytes, 0, keyBytes.length));
                builder.copyOnWrite();
                builder.instance.version_ = 0;
                return builder.build();
            }
        };
    }
}
