/*
 * Defines a Protocol Buffers lite message with an int version (field 1) and a byte string keyValue
 * (field 3). The static block registers the shared default instance with GeneratedMessageLite. The
 * runtime then calls dynamicMethod to create instances and builders, obtain message info, and get
 * the lazily created parser.
 */
package obfuscated;

public final class KeyValueEnvelope extends GeneratedMessageLite<KeyValueEnvelope, KeyValueEnvelope.Builder> implements ExtendedMarker {
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    /**
     * volatile, so the double-checked creation in dynamicMethod publishes a fully built parser to
     * every thread.
     */
    public static volatile Parser<KeyValueEnvelope> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    public static final KeyValueEnvelope DEFAULT_INSTANCE = new KeyValueEnvelope();
    /**
     * Starts as an empty byte string and never holds null, because setKeyValue rejects null.
     */
    public ByteString keyValue_ = ByteString.EMPTY;
    public int version_;

    public static final class Builder extends GeneratedMessageLite.Builder<KeyValueEnvelope, Builder> implements ExtendedMarker {
        public Builder() {
            super(KeyValueEnvelope.DEFAULT_INSTANCE);
        }
    }

    static {
        GeneratedMessageLite.defaultInstanceMap.put(KeyValueEnvelope.class, DEFAULT_INSTANCE);
    }

    /**
     * A static entry point that lets code outside the message set the field through setKeyValue.
     */
    public static void assignKeyValue(KeyValueEnvelope obj, ByteString value) {
        obj.setKeyValue(value);
    }

    public ByteString getKeyValue() {
        return this.keyValue_;
    }

    public int getVersion() {
        return this.version_;
    }

    /**
     * Throws NullPointerException for null, leaving the previous value in place.
     */
    public final void setKeyValue(ByteString value) {
        if (value != null) {
            this.keyValue_ = value;
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyValueEnvelope();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<KeyValueEnvelope> messageParser = PARSER;
                if (messageParser == null) {
                    // Rechecks PARSER under the class lock, so only one parser is ever created
                    // even if several threads race here.
                    synchronized (KeyValueEnvelope.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
