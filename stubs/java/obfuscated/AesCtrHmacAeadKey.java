// Stand-in for Tink's AesCtrHmacAeadKey proto, as AesCtrHmacAeadKeyManager calls it. Its AES-CTR key is
// VersionedKeyValueMessage (the AesCtrKey copy), its HMAC key EncryptedKeyValue (the HmacKey copy).
package obfuscated;

public final class AesCtrHmacAeadKey extends GeneratedMessageLite<AesCtrHmacAeadKey, AesCtrHmacAeadKey.Builder> {
    public static final AesCtrHmacAeadKey DEFAULT_INSTANCE = new AesCtrHmacAeadKey();
    public static volatile Parser<AesCtrHmacAeadKey> PARSER;
    public int version_;
    public VersionedKeyValueMessage aesCtrKey_;
    public EncryptedKeyValue hmacKey_;

    static {
        GeneratedMessageLite.defaultInstanceMap.put(AesCtrHmacAeadKey.class, DEFAULT_INSTANCE);
    }

    public int getVersion() {
        return version_;
    }

    public VersionedKeyValueMessage getAesCtrKey() {
        return aesCtrKey_ == null ? VersionedKeyValueMessage.DEFAULT_INSTANCE : aesCtrKey_;
    }

    public EncryptedKeyValue getHmacKey() {
        return hmacKey_ == null ? EncryptedKeyValue.DEFAULT_INSTANCE : hmacKey_;
    }

    public static void setAesCtrKey(AesCtrHmacAeadKey message, VersionedKeyValueMessage value) {
        value.getClass();
        message.aesCtrKey_ = value;
    }

    public static void setHmacKey(AesCtrHmacAeadKey message, EncryptedKeyValue value) {
        value.getClass();
        message.hmacKey_ = value;
    }

    @Override
    public Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"version_", "aesCtrKey_", "hmacKey_"});
            case NEW_MUTABLE_INSTANCE:
                return new AesCtrHmacAeadKey();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AesCtrHmacAeadKey> parser = PARSER;
                if (parser == null) {
                    synchronized (AesCtrHmacAeadKey.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * This builder has no field setters, unlike Tink's generated AesCtrHmacAeadKey.Builder, which
     * has setVersion, setAesCtrKey and setHmacKey; here the static setters on the message do that
     * work.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<AesCtrHmacAeadKey, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
