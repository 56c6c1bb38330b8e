/*
 * Protocol-buffer-style lite message with one string field, the key URI, as field number 1.
 * handleOperation returns schema info, new instances, a builder, the shared default instance or
 * the parser, depending on the operation's ordinal. The default instance is registered in the
 * shared map when the class loads. Unknown ordinals throw UnsupportedOperationException.
 */
package obfuscated;

public final class KeyUriMessage extends LiteMessage<KeyUriMessage, KeyUriMessage.Builder> implements KeyUriMessageOrBuilder {
    public static final KeyUriMessage DEFAULT_INSTANCE = new KeyUriMessage();
    public static final int KEY_URI_FIELD_NUMBER = 1;
    public static volatile MessageParser<KeyUriMessage> PARSER;
    public String keyUri_ = "";

    public static final class Builder extends LiteMessage.MessageBuilder<KeyUriMessage, Builder> implements KeyUriMessageOrBuilder {
        /**
         * Builders always start from the shared default instance.
         */
        private Builder() {
            super(KeyUriMessage.DEFAULT_INSTANCE);
        }
    }

    // Cases are the ordinals of the requested operation.
    @Override
    public final Object handleOperation(LiteMessage.Operation operation, Object arg0, Object arg1) {
        MessageParser parser;
        switch (operation.ordinal()) {
            case 2:
                // The schema lists keyUri_ as the only field.
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"keyUri_"});
            case 3:
                return new KeyUriMessage();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 6:
                // Double-checked locking on the volatile field. The second read inside the lock
                // ensures that racing threads create only one parser and all of them get it back.
                parser = PARSER;
                if (parser == null) {
                    synchronized (KeyUriMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LiteMessage.InstanceParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Registration happens once, at class initialization, keyed by this class.
        LiteMessage.defaultInstanceMap.put(KeyUriMessage.class, DEFAULT_INSTANCE);
    }

    public String getKeyUri() {
        return this.keyUri_;
    }
}
