// Stand-in for Tink's KmsEnvelopeAeadKeyFormat proto, as the KMS envelope copies in obfuscated call
// it (the key encryption key URI under the name getTypeUrl, the data key template under getTemplate).
package obfuscated;

public final class KmsEnvelopeAeadKeyFormat extends GeneratedMessageLite<KmsEnvelopeAeadKeyFormat, KmsEnvelopeAeadKeyFormat.Builder> {
    public static final KmsEnvelopeAeadKeyFormat DEFAULT_INSTANCE = new KmsEnvelopeAeadKeyFormat();
    public static volatile Parser<KmsEnvelopeAeadKeyFormat> PARSER;
    public String kekUri_ = "";
    public KeyTemplateSpec dekTemplate_;

    static {
        GeneratedMessageLite.defaultInstanceMap.put(KmsEnvelopeAeadKeyFormat.class, DEFAULT_INSTANCE);
    }

    /** The URI of the key encryption key in the KMS. */
    public String getTypeUrl() {
        return kekUri_;
    }

    /** The template of the data encryption keys. */
    public KeyTemplateSpec getTemplate() {
        return dekTemplate_;
    }

    @Override
    public Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"kekUri_", "dekTemplate_"});
            case NEW_MUTABLE_INSTANCE:
                return new KmsEnvelopeAeadKeyFormat();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<KmsEnvelopeAeadKeyFormat> parser = PARSER;
                if (parser == null) {
                    synchronized (KmsEnvelopeAeadKeyFormat.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<KmsEnvelopeAeadKeyFormat, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
