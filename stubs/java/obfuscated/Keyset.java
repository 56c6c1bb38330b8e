// Stand-in for Tink's Keyset proto, as KeysetManager edits it: the keys (KeyEntry, Tink's Keyset.Key)
// and the id of the primary key.
package obfuscated;

import com.google.crypto.tink.KeyStatus;
import com.google.crypto.tink.proto.OutputPrefixType;
import java.util.ArrayList;
import java.util.List;

public final class Keyset extends ProtoMessage<Keyset, Keyset.Builder> {
    public static final Keyset DEFAULT_INSTANCE = new Keyset();

    public int primaryKeyId_;
    public List<KeyEntry> keys_ = new ArrayList<>();

    static {
        GeneratedMessageLite.defaultInstanceMap.put(Keyset.class, DEFAULT_INSTANCE);
    }

    public List<KeyEntry> getKeysList() {
        return keys_;
    }

    public int getKeysCount() {
        return keys_.size();
    }

    public KeyEntry getKeys(int index) {
        return keys_.get(index);
    }

    public static void addKeys(Keyset message, KeyEntry value) {
        value.getClass();
        message.keys_.add(value);
    }

    @Override
    public Object dynamicMethod(Operation operation, Object arg0, Object arg1) {
        // There is no GET_PARSER case, so a parser request falls to default and throws, unlike
        // Tink's generated Keyset, which returns its lazily built parser.
        switch (operation) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"primaryKeyId_", "keys_", KeyEntry.class});
            case NEW_MUTABLE_INSTANCE:
                return new Keyset();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends AbstractBuilder<Keyset, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    /** One key of the keyset. */
    public static final class KeyEntry extends ProtoMessage<KeyEntry, KeyEntry.Builder> implements ob0.c {
        public static final KeyEntry DEFAULT_INSTANCE = new KeyEntry();

        public KeyData keyData_;
        public KeyStatus status_;
        public int keyId_;
        public OutputPrefixType outputPrefixType_ = OutputPrefixType.UNKNOWN_PREFIX;

        static {
            GeneratedMessageLite.defaultInstanceMap.put(KeyEntry.class, DEFAULT_INSTANCE);
        }

        public static void setKeyData(KeyEntry message, KeyData value) {
            value.getClass();
            message.keyData_ = value;
        }

        public static void setStatus(KeyEntry message, KeyStatus value) {
            value.getClass();
            message.status_ = value;
        }

        public static void setOutputPrefixType(KeyEntry message, OutputPrefixType value) {
            value.getClass();
            message.outputPrefixType_ = value;
        }

        public int getKeyId() {
            return keyId_;
        }

        public KeyStatus getStatus() {
            return status_;
        }

        @Override
        public OutputPrefixType i() {
            return outputPrefixType_;
        }

        @Override
        public int h() {
            return keyId_;
        }

        @Override
        public Object dynamicMethod(Operation operation, Object arg0, Object arg1) {
            // GET_PARSER falls to default here and throws, where Tink's generated Keyset.Key
            // returns a parser.
            switch (operation) {
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case BUILD_MESSAGE_INFO:
                    return new RawMessageInfo(DEFAULT_INSTANCE, "",
                            new Object[] {"keyData_", "status_", "keyId_", "outputPrefixType_"});
                case NEW_MUTABLE_INSTANCE:
                    return new KeyEntry();
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class Builder extends AbstractBuilder<KeyEntry, Builder> {
            public Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
