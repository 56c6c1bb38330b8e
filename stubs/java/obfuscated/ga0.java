// Stand-in for Tink's AesEaxParams proto under its R8 name ga0, as AesEaxKeyManager calls it.
package obfuscated;

public final class ga0 extends ld0<ga0, ga0.b> {
    public static final ga0 DEFAULT_INSTANCE = new ga0();
    public static volatile me0<ga0> PARSER;
    public int ivSize_;

    static {
        ld0.defaultInstanceMap.put(ga0.class, DEFAULT_INSTANCE);
    }

    /** getIvSize. */
    public int g() {
        return ivSize_;
    }

    @Override
    public Object a(g method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return new re0(DEFAULT_INSTANCE, "", new Object[] {"ivSize_"});
            case NEW_MUTABLE_INSTANCE:
                return new ga0();
            case NEW_BUILDER:
                return new b();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                me0<ga0> parser = PARSER;
                if (parser == null) {
                    synchronized (ga0.class) {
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
    public static final class b extends ld0.a<ga0, b> {
        public b() {
            super(DEFAULT_INSTANCE);
        }
    }
}
