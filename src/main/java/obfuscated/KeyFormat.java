/*
 * Protobuf-lite message with a key size (field 1) and nested KeyParams (field 2). All framework
 * operations go through dynamicMethod. Its parser is created on first request, and the static
 * block registers the shared default instance in the lite runtime's default-instance map.
 */
package obfuscated;

public final class KeyFormat extends
        GeneratedMessageLite<KeyFormat, KeyFormat.Builder> implements
        KeyFormatOrBuilder {
    public int keySize_;

    public KeyParams params_;

    public static final int KEY_SIZE_FIELD_NUMBER = 1;

    public int getKeySize() {
        return keySize_;
    }

    public static final int PARAMS_FIELD_NUMBER = 2;

    public KeyParams getParams() {
        // An unset params field reads as the KeyParams default instance instead of null.
        return params_ == null ? KeyParams.DEFAULT_INSTANCE : params_;
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method, Object firstArg, Object secondArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new KeyFormat();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // The field names are listed in field-number order for the runtime to read
                // alongside the info string.
                Object[] objects = {"keySize_", "params_"};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<KeyFormat> parser = PARSER;
                // Double-checked locking on the volatile PARSER field means that at most one
                // parser is stored, even when several threads ask at once.
                if (parser == null) {
                    synchronized (KeyFormat.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<KeyFormat>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports the message as initialized, so no required-field check is done.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KeyFormat, KeyFormat.Builder> implements KeyFormatOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
    
    public static final KeyFormat DEFAULT_INSTANCE;
    static {
        KeyFormat defaultInstance = new KeyFormat();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.defaultInstanceMap.put(
                KeyFormat.class, defaultInstance);
    }
    
    public static volatile Parser<KeyFormat> PARSER;
}
