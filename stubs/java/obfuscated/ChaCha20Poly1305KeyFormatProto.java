// Stand-in for Tink's ChaCha20Poly1305KeyFormat proto (a message with no fields), as
// ChaCha20Poly1305KeyManager calls it.
package obfuscated;

public final class ChaCha20Poly1305KeyFormatProto extends GeneratedMessageLite<ChaCha20Poly1305KeyFormatProto, ChaCha20Poly1305KeyFormatProto.Builder> {
    /**
     * DEFAULT_INSTANCE, PARSER and the Builder constructor are public here. protobuf-lite's
     * generated classes keep them private and offer getDefaultInstance(), newBuilder() and
     * parser() instead.
     */
    public static final ChaCha20Poly1305KeyFormatProto DEFAULT_INSTANCE = new ChaCha20Poly1305KeyFormatProto();
    public static volatile Parser<ChaCha20Poly1305KeyFormatProto> PARSER;

    static {
        GeneratedMessageLite.defaultInstanceMap.put(ChaCha20Poly1305KeyFormatProto.class, DEFAULT_INSTANCE);
    }

    @Override
    public Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {});
            case NEW_MUTABLE_INSTANCE:
                return new ChaCha20Poly1305KeyFormatProto();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ChaCha20Poly1305KeyFormatProto> parser = PARSER;
                if (parser == null) {
                    synchronized (ChaCha20Poly1305KeyFormatProto.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<ChaCha20Poly1305KeyFormatProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
