/*
 * Lite protobuf message with two int fields, version_ as field 1 and keySize_ as field 2, exposed
 * to the runtime through dynamicMethod. The static block creates the single DEFAULT_INSTANCE and
 * registers it in defaultInstanceMap; the Builder, GET_DEFAULT_INSTANCE and the lazily built
 * parser all start from that instance.
 */
package obfuscated;

public final class KeySpec extends GeneratedMessageLite<KeySpec, KeySpec.Builder> implements AesCtrHmacAeadKeyFormatOrBuilder {
    public static final KeySpec DEFAULT_INSTANCE;
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    public static volatile Parser<KeySpec> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    public int keySize_;
    public int version_;

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        RawMessageInfo rawMessageInfo;
        switch (methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized, so the matching memo setter has
                // nothing to store.
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                // Field names are listed in field-number order, version_ before keySize_.
                rawMessageInfo = new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keySize_"});
                return rawMessageInfo;
            case NEW_MUTABLE_INSTANCE:
                return new KeySpec();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the volatile PARSER is read once and checked again under
                // the class lock, so concurrent first calls share one parser.
                Parser<KeySpec> parser = PARSER;
                if (parser == null) {
                    synchronized (KeySpec.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Any other method kind is rejected.
                throw new UnsupportedOperationException();
        }
    }

    public int getKeySize() {
        return this.keySize_;
    }

    static {
        KeySpec keySpec = new KeySpec();
        DEFAULT_INSTANCE = keySpec;
        GeneratedMessageLite.defaultInstanceMap.put(KeySpec.class, keySpec);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KeySpec, Builder> implements AesCtrHmacAeadKeyFormatOrBuilder {
        public Builder() {
            super(KeySpec.DEFAULT_INSTANCE);
        }
    }
}
