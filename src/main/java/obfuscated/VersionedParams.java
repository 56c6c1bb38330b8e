/*
 * Defines a protobuf-lite message holding an int version, a byte-string key value and a nested
 * TagSizeMessage of parameters. The setters reject null and store the value directly. The params
 * getter falls back to TagSizeMessage's default instance when the field is unset. Generic work
 * such as building, parsing and default lookup goes through dynamicMethod. The static block must
 * run first so that DEFAULT_INSTANCE and the defaultInstanceMap entry exist before anything uses
 * them.
 */
package obfuscated;

public final class VersionedParams extends GeneratedMessageLite<VersionedParams, VersionedParams.Builder> implements KeyProtoMarker {
    public static final VersionedParams DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    public static volatile Parser<VersionedParams> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    public ByteString keyValue_;
    public TagSizeMessage params_;
    public int version_;

    static {
        // One shared empty instance is created at class load and registered under this class, so
        // DEFAULT_INSTANCE, the builders and the parser all start from it.
        VersionedParams versionedParams = new VersionedParams();
        DEFAULT_INSTANCE = versionedParams;
        defaultInstanceMap.put(VersionedParams.class, versionedParams);
    }

    public VersionedParams() {
        // keyValue_ starts as ByteString.EMPTY rather than null, so a fresh message returns EMPTY
        // from getKeyValue.
        ByteString byteString = ByteString.EMPTY;
        this.keyValue_ = byteString;
    }

    public static void setKeyValue(VersionedParams versionedParams, ByteString byteString) {
        versionedParams.setKeyValue(byteString);
    }

    public ByteString getKeyValue() {
        return this.keyValue_;
    }

    public TagSizeMessage getParams() {
        TagSizeMessage tagSizeMessage = this.params_;
        return tagSizeMessage == null ? TagSizeMessage.DEFAULT_INSTANCE : tagSizeMessage;
    }

    public int getVersion() {
        return this.version_;
    }

    public static void setParams(VersionedParams versionedParams, TagSizeMessage tagSizeMessage) {
        versionedParams.setParams(tagSizeMessage);
    }

    public final void setKeyValue(ByteString byteString) {
        // getClass() is called only to throw NullPointerException on a null argument before the
        // field is overwritten.
        byteString.getClass();
        this.keyValue_ = byteString;
    }

    public final void setParams(TagSizeMessage tagSizeMessage) {
        tagSizeMessage.getClass();
        this.params_ = tagSizeMessage;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        // Dispatch is on the raw ordinal: 0 returns byte 1, 1 returns null, 2 builds the schema
        // with fields in the order version_, keyValue_, params_, 3 a fresh instance, 4 a new
        // Builder, 5 DEFAULT_INSTANCE and 6 the parser. Any other ordinal throws
        // UnsupportedOperationException.
        int ordinal = methodToInvoke.ordinal();
        RawMessageInfo rawMessageInfo = null;
        switch (ordinal) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                rawMessageInfo = new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_", "params_"});
                break;
            case 3:
                return new VersionedParams();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile PARSER is read once without a lock and then rechecked inside the
                // class lock, so concurrent first calls create and publish only one parser.
                Parser<VersionedParams> parser = PARSER;
                if (parser == null) {
                    synchronized (VersionedParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return rawMessageInfo;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<VersionedParams, Builder> implements KeyProtoMarker {
        public Builder() {
            super(VersionedParams.DEFAULT_INSTANCE);
        }

        /**
         * The argument is ignored; dynamicMethod calls this constructor with null to get a builder
         * based on DEFAULT_INSTANCE.
         */
        public /* synthetic */ Builder(VersionedParams$SwitchMap switchMap) {
            super(VersionedParams.DEFAULT_INSTANCE);
        }
    }
}
