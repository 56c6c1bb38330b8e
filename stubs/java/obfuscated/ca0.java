// Stand-in for Tink's AesEaxKey proto under its R8 name ca0, as AesEaxKeyManager calls it.
package obfuscated;

public final class ca0 extends ld0<ca0, ca0.b> {
    public static final ca0 DEFAULT_INSTANCE = new ca0();
    public static volatile me0<ca0> PARSER;
    public int version_;
    public ga0 params_;
    public uc0 keyValue_ = uc0.b;

    static {
        ld0.defaultInstanceMap.put(ca0.class, DEFAULT_INSTANCE);
    }

    /** getKeyValue. */
    public uc0 g() {
        return keyValue_;
    }

    /** getParams. */
    public ga0 h() {
        return params_ == null ? ga0.DEFAULT_INSTANCE : params_;
    }

    /** getVersion. */
    public int i() {
        return version_;
    }

    /** setKeyValue. */
    public static void a(ca0 message, uc0 value) {
        value.getClass();
        message.keyValue_ = value;
    }

    /** setParams. */
    public static void a(ca0 message, ga0 value) {
        value.getClass();
        message.params_ = value;
    }

    @Override
    public Object a(g method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return new re0(DEFAULT_INSTANCE, "", new Object[] {"version_", "params_", "keyValue_"});
            case NEW_MUTABLE_INSTANCE:
                return new ca0();
            case NEW_BUILDER:
                return new b();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                me0<ca0> parser = PARSER;
                if (parser == null) {
                    synchronized (ca0.class) {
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
    public static final class b extends ld0.a<ca0, b> {
        public b() {
            super(DEFAULT_INSTANCE);
        }
    }
}
