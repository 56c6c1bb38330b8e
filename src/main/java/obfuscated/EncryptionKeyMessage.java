/*
 * A generated-style message with two fields, an int version (field 1) and a key byte string (field
 * 2). The single method a() answers requests chosen by the ordinal of an ld0.g value. Ordinal 0
 * returns the byte 1 and ordinal 1 returns null. Ordinal 2 returns a message-info object naming
 * the fields. Ordinals 3 to 5 return a new instance, a new Builder and the shared default
 * instance. Ordinal 6 returns a parser that is created lazily and shared. Any other ordinal
 * throws. The static block registers the default instance with ld0 when the class loads.
 */
package obfuscated;

public final class EncryptionKeyMessage extends ld0<EncryptionKeyMessage, EncryptionKeyMessage.Builder> implements KeyValueMessageMarker {
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 1;
    public static final EncryptionKeyMessage DEFAULT_INSTANCE = new EncryptionKeyMessage();
    /**
     * Volatile so that the double-checked lazy creation in a() publishes a fully built parser to
     * other threads.
     */
    public static volatile me0<EncryptionKeyMessage> PARSER;
    /**
     * Starts as uc0.b rather than null, so getKeyValue on an unset message never returns null.
     */
    public uc0 keyValue_ = uc0.b;
    public int version_;

    /**
     * Static entry point that sets the key bytes on a given message.
     */
    public static void setKeyValue(EncryptionKeyMessage message, uc0 byteString) {
        message.setKeyValue(byteString);
    }

    public uc0 getKeyValue() {
        return this.keyValue_;
    }

    public int getVersion() {
        return this.version_;
    }

    public final void setKeyValue(uc0 byteString) {
        // getClass() on a null argument throws NullPointerException, so null key bytes are
        // rejected before assignment.
        byteString.getClass();
        this.keyValue_ = byteString;
    }

    @Override // obfuscated.ld0
    public final Object a(ld0.g methodToInvoke, Object obj, Object obj2) {
        int ordinal = methodToInvoke.ordinal();
        re0 messageInfo = null;
        switch (ordinal) {
            case 0:
                return (byte) 1;
            case 1:
                break;
            case 2: {
                // The order of these names follows the field members, with version_ first and
                // keyValue_ second.
                Object[] fieldNames = {"version_", "keyValue_"};
                messageInfo = new re0(DEFAULT_INSTANCE, "", fieldNames);
                break;
            }
            case 3:
                return new EncryptionKeyMessage();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                me0<EncryptionKeyMessage> messageParser = PARSER;
                if (messageParser == null) {
                    // The second read inside the lock stops two threads that both saw null from
                    // each creating a parser.
                    synchronized (EncryptionKeyMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new ld0.b<>(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            }
            default:
                throw new UnsupportedOperationException();
        }
        return messageInfo;
    }

    static {
        // Runs at class load, so the default instance is registered before any caller can look it
        // up through ld0.
        ld0.defaultInstanceMap.put(EncryptionKeyMessage.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends ld0.a<EncryptionKeyMessage, Builder> implements KeyValueMessageMarker {
        public Builder() {
            super(EncryptionKeyMessage.DEFAULT_INSTANCE);
        }
    }
}
