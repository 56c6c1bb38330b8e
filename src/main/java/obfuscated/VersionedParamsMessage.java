/*
 * A message with two fields, an int version and KmsEnvelopeAeadKeyFormat params, numbered 1 and 2.
 * Class initialization builds the shared default instance and registers it in
 * GeneratedMessage.defaultInstanceMap before any builder starts from it. invokeMethod dispatches
 * on ordinal to return the field table, fresh instances, builders, the default instance or a
 * parser created once on demand.
 */
package obfuscated;

public final class VersionedParamsMessage extends GeneratedMessage<VersionedParamsMessage, VersionedParamsMessage.VersionedParamsBuilder> implements VersionedParamsOrBuilder {
    public static final VersionedParamsMessage DEFAULT_INSTANCE;
    public static final int PARAMS_FIELD_NUMBER = 2;
    /**
     * Filled lazily in invokeMethod; volatile, so a parser assigned under the lock becomes visible
     * to every thread that later reads it.
     */
    public static volatile MessageParser<VersionedParamsMessage> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    public KmsEnvelopeAeadKeyFormat params_;
    public int version_;

    public static final class VersionedParamsBuilder extends AbstractBuilder<VersionedParamsMessage, VersionedParamsBuilder> implements VersionedParamsOrBuilder {
        public VersionedParamsBuilder() {
            super(VersionedParamsMessage.DEFAULT_INSTANCE);
        }
    }

    static {
        VersionedParamsMessage defaultInstance = new VersionedParamsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.defaultInstanceMap.put(VersionedParamsMessage.class, defaultInstance);
    }

    /**
     * Static wrapper that forwards to the instance setter, including its null check.
     */
    public static void setParams(VersionedParamsMessage message, KmsEnvelopeAeadKeyFormat kmsEnvelopeAeadKeyFormat) {
        message.setParams(kmsEnvelopeAeadKeyFormat);
    }

    public KmsEnvelopeAeadKeyFormat getParams() {
        KmsEnvelopeAeadKeyFormat params = this.params_;
        // An unset params yields KmsEnvelopeAeadKeyFormat.DEFAULT_INSTANCE, so callers never
        // receive null.
        return params == null ? KmsEnvelopeAeadKeyFormat.DEFAULT_INSTANCE : params;
    }

    public int getVersion() {
        return version_;
    }

    public final void setParams(KmsEnvelopeAeadKeyFormat kmsEnvelopeAeadKeyFormat) {
        // getClass() throws NullPointerException on a null argument before params_ is assigned.
        kmsEnvelopeAeadKeyFormat.getClass();
        this.params_ = kmsEnvelopeAeadKeyFormat;
    }

    @Override
    public final Object invokeMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        MessageParser<VersionedParamsMessage> messageParser;
        switch (methodToInvoke.ordinal()) {
            // Ordinal 0 returns byte 1 and ordinal 1 returns null; the other cases build the field
            // table, instances, builders and the parser.
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The names follow field-number order, version_ as 1 and params_ as 2, matching
                // the field-number constants.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "params_"});
            case 3:
                return new VersionedParamsMessage();
            case 4:
                return new VersionedParamsBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser<VersionedParamsMessage> parser = PARSER;
                messageParser = parser;
                // The first read avoids locking once PARSER is set; the second read inside the
                // lock ensures only one parser is ever assigned.
                if (parser == null) {
                    synchronized (VersionedParamsMessage.class) {
                        MessageParser<VersionedParamsMessage> parser2 = PARSER;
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
                // Ordinals outside 0 to 6 are rejected.
                throw new UnsupportedOperationException();
        }
    }
}
