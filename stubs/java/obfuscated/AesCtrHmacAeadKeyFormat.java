// Stand-in for Tink's AesCtrHmacAeadKeyFormat proto, as AesCtrHmacAeadKeyManager calls it. The HMAC
// key format is KeyFormat, the HmacKeyFormat copy in obfuscated.
package obfuscated;

public final class AesCtrHmacAeadKeyFormat extends GeneratedMessageLite<AesCtrHmacAeadKeyFormat, AesCtrHmacAeadKeyFormat.Builder> {
    public static final AesCtrHmacAeadKeyFormat DEFAULT_INSTANCE = new AesCtrHmacAeadKeyFormat();
    public static volatile Parser<AesCtrHmacAeadKeyFormat> PARSER;
    public AesCtrKeyFormat aesCtrKeyFormat_;
    public KeyFormat hmacKeyFormat_;

    static {
        GeneratedMessageLite.defaultInstanceMap.put(AesCtrHmacAeadKeyFormat.class, DEFAULT_INSTANCE);
    }

    public AesCtrKeyFormat getAesCtrKeyFormat() {
        return aesCtrKeyFormat_ == null ? AesCtrKeyFormat.DEFAULT_INSTANCE : aesCtrKeyFormat_;
    }

    public KeyFormat getHmacKeyFormat() {
        return hmacKeyFormat_ == null ? KeyFormat.DEFAULT_INSTANCE : hmacKeyFormat_;
    }

    @Override
    public Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"aesCtrKeyFormat_", "hmacKeyFormat_"});
            case NEW_MUTABLE_INSTANCE:
                return new AesCtrHmacAeadKeyFormat();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AesCtrHmacAeadKeyFormat> parser = PARSER;
                if (parser == null) {
                    synchronized (AesCtrHmacAeadKeyFormat.class) {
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
     * This builder has no field setters, unlike Tink's generated builder, which has
     * setAesCtrKeyFormat and setHmacKeyFormat.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<AesCtrHmacAeadKeyFormat, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
