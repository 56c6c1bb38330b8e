// Stand-in for Tink's AesGcmKeyFormat proto, as AesGcmKeyManager calls it.
package obfuscated;

public final class AesGcmKeyFormat extends GeneratedMessageLite<AesGcmKeyFormat, AesGcmKeyFormat.Builder> {
    public static final AesGcmKeyFormat DEFAULT_INSTANCE = new AesGcmKeyFormat();
    public static volatile Parser<AesGcmKeyFormat> PARSER;
    public int keySize_;

    static {
        GeneratedMessageLite.defaultInstanceMap.put(AesGcmKeyFormat.class, DEFAULT_INSTANCE);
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
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"keySize_"});
            case NEW_MUTABLE_INSTANCE:
                return new AesGcmKeyFormat();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AesGcmKeyFormat> parser = PARSER;
                if (parser == null) {
                    synchronized (AesGcmKeyFormat.class) {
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
     * This builder has no field setters, unlike Tink's generated builder, which has setKeySize.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<AesGcmKeyFormat, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
