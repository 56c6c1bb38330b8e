// Stand-in for protobuf-lite's GeneratedMessageLite under its R8 name ld0, as the generated message
// copies in obfuscated call it (dynamicMethod: a, MethodToInvoke: g, Builder: a, parser: b).
package obfuscated;

public abstract class ld0<M extends ld0<M, B>, B extends ld0.a<M, B>> extends GeneratedMessageLite<M, B> {

    /** R8 name of MethodToInvoke, same operations in the same order. */
    public enum g {
        GET_MEMOIZED_IS_INITIALIZED,
        SET_MEMOIZED_IS_INITIALIZED,
        BUILD_MESSAGE_INFO,
        NEW_MUTABLE_INSTANCE,
        NEW_BUILDER,
        GET_DEFAULT_INSTANCE,
        GET_PARSER
    }

    /** R8 name of dynamicMethod. */
    public abstract Object a(g method, Object arg0, Object arg1);

    @Override
    public Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        return a(g.values()[method.ordinal()], arg0, arg1);
    }

    /** R8 name of createBuilder. */
    public final B e() {
        return createBuilder();
    }

    /** R8 name of parseFrom(T, ByteString, ExtensionRegistryLite). */
    public static <T extends GeneratedMessageLite<T, ?>> T a(T defaultInstance, uc0 data, cd0 extensionRegistry) {
        return parseFrom(defaultInstance, (ByteString) data, extensionRegistry);
    }

    /** R8 name of the builder; b is its instance, c() copyOnWrite and a() build. */
    public abstract static class a<M extends ld0<M, B>, B extends a<M, B>> extends GeneratedMessageLite.Builder<M, B> {
        public M b;

        public a(M defaultInstance) {
            super(defaultInstance);
            this.b = instance;
        }

        @Override
        public void copyOnWrite() {
            super.copyOnWrite();
            this.b = instance;
        }

        public void c() {
            copyOnWrite();
        }

        public M a() {
            return build();
        }
    }

    /** R8 name of DefaultInstanceBasedParser. */
    public static class b<T extends ld0<T, ?>> extends DefaultInstanceBasedParser<T> implements me0<T> {
        public b(T defaultInstance) {
            super(defaultInstance);
        }
    }
}
