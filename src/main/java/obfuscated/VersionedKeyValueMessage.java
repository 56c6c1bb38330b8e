/*
 * A message with three fields: an int version, IvSizeParams params and a ByteString keyValue,
 * numbered 1, 2 and 3. A static block creates the shared default instance and registers it in
 * GeneratedMessage.defaultInstanceMap, and the builder starts from that instance. invokeMethod
 * hands out, by ordinal, the field table, new instances, builders, the default instance and a
 * lazily created parser.
 */
package obfuscated;

public final class VersionedKeyValueMessage extends GeneratedMessage<VersionedKeyValueMessage, VersionedKeyValueMessage.VersionedKeyValueBuilder> implements VersionedKeyValueOrBuilder {
    public static final VersionedKeyValueMessage DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    public static final int PARAMS_FIELD_NUMBER = 2;
    /**
     * Created on first request in invokeMethod; volatile, so the double-checked lock publishes a
     * fully built parser to other threads.
     */
    public static volatile MessageParser<VersionedKeyValueMessage> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    public IvSizeParams params_;
    public int version_;
    /**
     * Starts as ByteString.EMPTY, and setKeyValue rejects null, so getKeyValue never returns null.
     */
    public ByteString keyValue_ = ByteString.EMPTY;

    public static final class VersionedKeyValueBuilder extends AbstractBuilder<VersionedKeyValueMessage, VersionedKeyValueBuilder> implements VersionedKeyValueOrBuilder {
        public VersionedKeyValueBuilder() {
            super(VersionedKeyValueMessage.DEFAULT_INSTANCE);
        }
    }

    static {
        VersionedKeyValueMessage defaultInstance = new VersionedKeyValueMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.defaultInstanceMap.put(VersionedKeyValueMessage.class, defaultInstance);
    }

    /**
     * Static wrappers forward to the instance setters and keep their null checks.
     */
    public static void setParams(VersionedKeyValueMessage message, IvSizeParams keyValueParams) {
        message.setParams(keyValueParams);
    }

    public ByteString getKeyValue() {
        return keyValue_;
    }

    public IvSizeParams getParams() {
        IvSizeParams params = this.params_;
        // An unset params yields IvSizeParams.DEFAULT_INSTANCE instead of null.
        return params == null ? IvSizeParams.DEFAULT_INSTANCE : params;
    }

    public int getVersion() {
        return version_;
    }

    public static void setKeyValue(VersionedKeyValueMessage message, ByteString byteString) {
        message.setKeyValue(byteString);
    }

    public final void setParams(IvSizeParams keyValueParams) {
        // getClass() throws NullPointerException on a null argument, so the field is left
        // unchanged.
        keyValueParams.getClass();
        this.params_ = keyValueParams;
    }

    public final void setKeyValue(ByteString byteString) {
        byteString.getClass();
        this.keyValue_ = byteString;
    }

    @Override
    public final Object invokeMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        MessageParser<VersionedKeyValueMessage> messageParser;
        switch (methodToInvoke.ordinal()) {
            // Ordinal 0 answers with byte 1 and ordinal 1 returns null; the remaining cases supply
            // the field table, instances, builders, the default and the parser.
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Field names are listed in field-number order, version_ as 1, params_ as 2 and
                // keyValue_ as 3, and must stay aligned with the field-number constants.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "params_", "keyValue_"});
            case 3:
                return new VersionedKeyValueMessage();
            case 4:
                return new VersionedKeyValueBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser<VersionedKeyValueMessage> parser = PARSER;
                messageParser = parser;
                // Double-checked locking: the unlocked read skips the lock once PARSER is set, and
                // the second read inside the lock stops two threads from each creating a parser.
                if (parser == null) {
                    synchronized (VersionedKeyValueMessage.class) {
                        MessageParser<VersionedKeyValueMessage> parser2 = PARSER;
                        messageParser = parser2;
                        if (parser2 == null) {
                            DefaultParser defaultParser = new DefaultParser(DEFAULT_INSTANCE);
                            PARSER = defaultParser;
                            messageParser = defaultParser;
                        }
                    }
                }
                return messageParser;
            default:
                // Any ordinal above 6 is rejected.
                throw new UnsupportedOperationException();
        }
    }
}
