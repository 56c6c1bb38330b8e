// Stand-in for protobuf-lite's GeneratedMessageLite under the name GeneratedMessage, as the
// generated message copies in obfuscated call it. Its messages answer dynamicMethod or its other
// name invokeMethod; its parsers are the DefaultParser below.
package obfuscated;

public abstract class GeneratedMessage<M extends GeneratedMessage<M, B>, B extends GeneratedMessageLite.Builder<M, B>>
        extends GeneratedMessageLite<M, B> {

    /** The unknown fields under the type that the copies of this runtime use. */
    public UnknownFields unknownFields = UnknownFields.DEFAULT_INSTANCE;

    @Override
    public Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        return invokeMethod(method, arg0, arg1);
    }

    /** Another name of dynamicMethod; a message overrides one of the two. */
    public Object invokeMethod(MethodToInvoke method, Object arg0, Object arg1) {
        throw new UnsupportedOperationException();
    }

    public Object invokeMethod(MethodToInvoke method) {
        return dynamicMethod(method, null, null);
    }

    public static <T extends GeneratedMessage<T, ?>> T parsePartialFrom(
            T defaultInstance, CodedInputStream input, ExtensionRegistry2 extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parsePartialFrom(defaultInstance, input.readRemainingBytes(), extensionRegistry);
    }

    public abstract static class AbstractBuilder<M extends GeneratedMessage<M, B>, B extends AbstractBuilder<M, B>>
            extends GeneratedMessageLite.Builder<M, B> {
        public AbstractBuilder(M defaultInstance) {
            super(defaultInstance);
        }
    }

    /** A parser that keeps the default instance it parses into. */
    public abstract static class ParserHolder<T extends GeneratedMessage<T, ?>> extends AbstractParser<T> {
        public final T defaultInstance;

        public ParserHolder(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }

    public static class DefaultParser<T extends GeneratedMessage<T, ?>> extends ParserHolder<T>
            implements MessageParser<T>, Parser<T> {
        public DefaultParser(T defaultInstance) {
            super(defaultInstance);
        }

        @Override
        public Object a(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(data, extensionRegistry);
        }
    }
}
