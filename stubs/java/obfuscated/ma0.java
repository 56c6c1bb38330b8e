// Stand-in for Tink's AesGcmSivKey proto under its R8 name ma0, as AesGcmSivKeyManager calls it.
package obfuscated;

/**
 * DEFAULT_INSTANCE, PARSER and both fields are public here, while the message protobuf generates
 * keeps them private.
 */
public final class ma0 extends ld0<ma0, ma0.b> {
    public static final ma0 DEFAULT_INSTANCE = new ma0();
    public static volatile me0<ma0> PARSER;
    public int version_;
    public uc0 keyValue_ = uc0.b;

    static {
        ld0.defaultInstanceMap.put(ma0.class, DEFAULT_INSTANCE);
    }

    /** getKeyValue. */
    public uc0 g() {
        return keyValue_;
    }

    /** getVersion. */
    public int h() {
        return version_;
    }

    /** setKeyValue. */
    public static void a(ma0 message, uc0 value) {
        value.getClass();
        message.keyValue_ = value;
    }

    @Override
    public Object a(g method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return new re0(DEFAULT_INSTANCE, "", new Object[] {"version_", "keyValue_"});
            case NEW_MUTABLE_INSTANCE:
                return new ma0();
            case NEW_BUILDER:
                return new b();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                me0<ma0> parser = PARSER;
                if (parser == null) {
                    synchronized (ma0.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ld0.b<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /** The builder (R8 name b). */
    public static final class b extends ld0.a<ma0, b> {
        public b() {
            super(DEFAULT_INSTANCE);
        }
    }
}
