// Stand-in for Tink's AesEaxKeyFormat proto under its R8 name da0, as AesEaxKeyManager calls it.
package obfuscated;

public final class da0 extends ld0<da0, da0.b> {
    public static final da0 DEFAULT_INSTANCE = new da0();
    public static volatile me0<da0> PARSER;
    public ga0 params_;
    public int keySize_;

    static {
        ld0.defaultInstanceMap.put(da0.class, DEFAULT_INSTANCE);
    }

    /** getKeySize. */
    public int g() {
        return keySize_;
    }

    /** getParams. */
    public ga0 h() {
        return params_ == null ? ga0.DEFAULT_INSTANCE : params_;
    }

    @Override
    public Object a(g method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return new re0(DEFAULT_INSTANCE, "", new Object[] {"params_", "keySize_"});
            case NEW_MUTABLE_INSTANCE:
                return new da0();
            case NEW_BUILDER:
                return new b();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                me0<da0> parser = PARSER;
                if (parser == null) {
                    synchronized (da0.class) {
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
    public static final class b extends ld0.a<da0, b> {
        public b() {
            super(DEFAULT_INSTANCE);
        }
    }
}
