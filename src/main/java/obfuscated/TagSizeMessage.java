/*
 * A generated-style message with one int field, the tag size (field 1). The method a() answers
 * requests chosen by the ordinal of an ld0.g value, in the same way as the other messages built on
 * ld0. Ordinal 0 returns the byte 1 and ordinal 1 returns null. Ordinal 2 returns message info
 * naming tagSize_, and ordinals 3 to 5 return a new instance, a Builder and the default instance.
 * Ordinal 6 returns a parser that is created lazily and shared. The static block registers the
 * default instance with ld0 when the class loads.
 */
package obfuscated;

public final class TagSizeMessage extends ld0<TagSizeMessage, TagSizeMessage.Builder> implements KeyManagerMarker {
    public static final int TAG_SIZE_FIELD_NUMBER = 1;
    public static final TagSizeMessage DEFAULT_INSTANCE = new TagSizeMessage();
    /**
     * Volatile so the double-checked creation below publishes a complete parser across threads.
     */
    public static volatile me0<TagSizeMessage> PARSER;
    /**
     * An int field, so it reads 0 until it is set.
     */
    public int tagSize_;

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
                Object[] fieldNames = {"tagSize_"};
                messageInfo = new re0(DEFAULT_INSTANCE, "", fieldNames);
                break;
            }
            case 3:
                return new TagSizeMessage();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                me0<TagSizeMessage> messageParser = PARSER;
                if (messageParser == null) {
                    // Re-reading PARSER under the class lock ensures that only one parser is ever
                    // stored.
                    synchronized (TagSizeMessage.class) {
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

    public int getTagSize() {
        return this.tagSize_;
    }

    static {
        // Registers the default instance at class load, before any lookup through
        // ld0.defaultInstanceMap.
        ld0.defaultInstanceMap.put(TagSizeMessage.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends ld0.a<TagSizeMessage, Builder> implements KeyManagerMarker {
        public Builder() {
            super(TagSizeMessage.DEFAULT_INSTANCE);
        }
    }
}
