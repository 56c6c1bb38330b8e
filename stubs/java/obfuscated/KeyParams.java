// Stand-in for Tink's HmacParams proto under the name KeyParams, as EncryptedKeyValue (the HmacKey
// copy) and KeyFormat (the HmacKeyFormat copy) in obfuscated hold it.
package obfuscated;

public final class KeyParams extends GeneratedMessageLite<KeyParams, KeyParams.Builder> {
    public static final KeyParams DEFAULT_INSTANCE = new KeyParams();
    public static volatile Parser<KeyParams> PARSER;
    public int hash_;
    public int tagSize_;

    static {
        GeneratedMessageLite.defaultInstanceMap.put(KeyParams.class, DEFAULT_INSTANCE);
    }

    /** The hash function, as the number of Tink's HashType. */
    public int getHash() {
        // Tink's generated getHash turns this number into a HashType enum value, while this stub
        // returns the stored int as it is.
        return hash_;
    }

    public int getTagSize() {
        return tagSize_;
    }

    @Override
    public Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"hash_", "tagSize_"});
            case NEW_MUTABLE_INSTANCE:
                return new KeyParams();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<KeyParams> parser = PARSER;
                if (parser == null) {
                    synchronized (KeyParams.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<KeyParams, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
