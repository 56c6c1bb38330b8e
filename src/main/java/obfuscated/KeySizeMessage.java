/*
 * Protocol-buffer lite message holding one int field, the key size, as field number 1. The
 * GeneratedMessageLite runtime drives it through dynamicMethod, which supplies new instances,
 * builders, message info, the default instance and a lazily created parser. The static block
 * creates and registers the default instance, which both the builder and the parser start from.
 */
package obfuscated;

public final class KeySizeMessage extends
        GeneratedMessageLite<KeySizeMessage, KeySizeMessage.Builder> implements
        ProtoOptions {
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    public int keySize_;

    public int getKeySize() {
        return keySize_;
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new KeySizeMessage();
            }
            case NEW_BUILDER: {
                return new KeySizeMessage.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "keySize_",
                };
                String info =
                        "";
                return new RawMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<KeySizeMessage> parser = PARSER;
                // Double-checked locking: the volatile PARSER is read once, and only a caller that
                // still sees null under the class lock creates it, so every caller shares one
                // parser.
                if (parser == null) {
                    synchronized (KeySizeMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports 1, meaning initialized, so the matching set request has nothing
                // to store.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        // Any method request not handled above is rejected.
        throw new UnsupportedOperationException();
    }

    public static final KeySizeMessage DEFAULT_INSTANCE;

    static {
        KeySizeMessage defaultInstance = new KeySizeMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Registering the instance in defaultInstanceMap lets the runtime find the default
        // instance by class.
        GeneratedMessageLite.defaultInstanceMap.put(
                KeySizeMessage.class, defaultInstance);
    }

    public static volatile Parser<KeySizeMessage> PARSER;

    public static final class Builder extends
            GeneratedMessageLite.Builder<KeySizeMessage, KeySizeMessage.Builder> implements
            ProtoOptions {
        public Builder() {
            super(KeySizeMessage.DEFAULT_INSTANCE);
        }
    }

}
