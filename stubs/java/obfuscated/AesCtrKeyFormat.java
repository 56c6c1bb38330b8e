// Stand-in for Tink's AesCtrKeyFormat proto, as the AES-CTR key manager copies in obfuscated call it.
// Its params are IvSizeParams, the AesCtrParams copy.
package obfuscated;

public final class AesCtrKeyFormat extends GeneratedMessageLite<AesCtrKeyFormat, AesCtrKeyFormat.Builder> {
    public static final AesCtrKeyFormat DEFAULT_INSTANCE = new AesCtrKeyFormat();
    public static volatile Parser<AesCtrKeyFormat> PARSER;
    public IvSizeParams params_;
    public int keySize_;

    static {
        GeneratedMessageLite.defaultInstanceMap.put(AesCtrKeyFormat.class, DEFAULT_INSTANCE);
    }

    public IvSizeParams getParams() {
        return params_ == null ? IvSizeParams.DEFAULT_INSTANCE : params_;
    }

    public int getKeySize() {
        return keySize_;
    }

    @Override
    public Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"params_", "keySize_"});
            case NEW_MUTABLE_INSTANCE:
                return new AesCtrKeyFormat();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AesCtrKeyFormat> parser = PARSER;
                if (parser == null) {
                    synchronized (AesCtrKeyFormat.class) {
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
     * This builder has no field setters, unlike Tink's generated builder, which has setParams and
     * setKeySize.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<AesCtrKeyFormat, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
