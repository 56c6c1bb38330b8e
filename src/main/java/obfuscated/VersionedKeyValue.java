/*
 * A protobuf-lite style message with two fields: an integer version as field 1 and a byte string
 * key value as field 2. A single default instance is created at class load and registered in
 * GeneratedMessage's default instance map. dynamicMethod lets the generic message runtime obtain
 * field info, new instances, builders, the default instance and a shared parser by operation
 * ordinal. Values go in through setKeyValue or the static helper, which both refuse null.
 */
package obfuscated;

import java.util.Objects;

public final class VersionedKeyValue extends GeneratedMessage<VersionedKeyValue, VersionedKeyValue.Builder> implements KeyValueOrBuilder {
    public static final VersionedKeyValue DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static volatile MessageParser<VersionedKeyValue> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Starts as the empty byte string and never becomes null, because setKeyValue rejects null.
     */
    public ByteString keyValue_ = ByteString.EMPTY;
    public int version_;

    public static final class Builder extends GeneratedMessage.AbstractBuilder<VersionedKeyValue, Builder> implements KeyValueOrBuilder {
        public Builder() {
            super(VersionedKeyValue.DEFAULT_INSTANCE);
        }
    }

    static {
        VersionedKeyValue versionedKeyValue = new VersionedKeyValue();
        DEFAULT_INSTANCE = versionedKeyValue;
        // Registration lets the generic runtime find this message's default instance by its class.
        GeneratedMessage.defaultInstanceMap.put(VersionedKeyValue.class, versionedKeyValue);
    }

    /**
     * Static entry point for setting the key value on a given instance.
     */
    public static void setKeyValueOn(VersionedKeyValue versionedKeyValue, ByteString byteString) {
        versionedKeyValue.setKeyValue(byteString);
    }

    public ByteString getKeyValue() {
        return this.keyValue_;
    }

    public int getVersion() {
        return this.version_;
    }

    public final void setKeyValue(ByteString byteString) {
        // Throws NullPointerException before assignment, so the field keeps its old value on a
        // null argument.
        Objects.requireNonNull(byteString);
        this.keyValue_ = byteString;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessage.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        RawMessageInfo rawMessageInfo = null;
        // Cases follow the ordinal order of MethodToInvoke, so the mapping breaks if that enum's
        // constants are reordered.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Field names are listed in field number order, version first and key value
                // second.
                Object[] objArr = {"version_", "keyValue_"};
                VersionedKeyValue versionedKeyValue = DEFAULT_INSTANCE;
                rawMessageInfo = new RawMessageInfo(versionedKeyValue, "", objArr);
                return rawMessageInfo;
            case 3:
                return new VersionedKeyValue();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER builds one shared parser, even
                // when threads race on first use.
                MessageParser<VersionedKeyValue> messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (VersionedKeyValue.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                // Any ordinal past 6 is not supported by this message.
                throw new UnsupportedOperationException();
        }
    }
}
