/*
 * Protocol-buffer lite message with a single int field, ivSize_, as field number 1. The base class
 * parses, builds and describes the message by calling dynamicMethod with a MethodToInvoke
 * constant. The static block creates the default instance and registers it with the base class.
 */
package obfuscated;

public final class IvSizeParams extends GeneratedMessageLite<IvSizeParams, IvSizeParams.Builder> implements IvSizeParamsOrBuilder {
    public static final int IV_SIZE_FIELD_NUMBER = 1;

    public static final IvSizeParams DEFAULT_INSTANCE;

    public static volatile Parser<IvSizeParams> PARSER;

    public int ivSize_;

    static {
        DEFAULT_INSTANCE = new IvSizeParams();
        GeneratedMessageLite.defaultInstanceMap.put(IvSizeParams.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<IvSizeParams, Builder> implements IvSizeParamsOrBuilder {
        public Builder() {
            super(IvSizeParams.DEFAULT_INSTANCE);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            final GeneratedMessageLite.MethodToInvoke methodToInvoke, final Object arg0, final Object arg1) {
        switch (methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized, because it has no required fields.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                // Lists the field names in the order the info string describes them.
                final Object[] objects = new Object[]{"ivSize_"};
                final String info = "";
                return new RawMessageInfo(DEFAULT_INSTANCE, info, objects);
            case NEW_MUTABLE_INSTANCE:
                return new IvSizeParams();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER field, so only one parser is
                // created across threads.
                final Parser<IvSizeParams> tmpParser = PARSER;
                if (tmpParser == null) {
                    synchronized (IvSizeParams.class) {
                        final Parser<IvSizeParams> tmpParser2 = PARSER;
                        if (tmpParser2 == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            return PARSER;
                        }
                        return tmpParser2;
                    }
                }
                return tmpParser;
        }
        // Any constant without a case above ends here.
        throw new UnsupportedOperationException();
    }

    /// Getters

    public int getIvSize() {
        return this.ivSize_;
    }

}
