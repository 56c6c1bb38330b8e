// Stand-in for protobuf-lite's GeneratedMessageLite under the name LiteMessage, as KeyUriMessage
// calls it: its messages answer handleOperation.
package obfuscated;

public abstract class LiteMessage<M extends LiteMessage<M, B>, B extends GeneratedMessageLite.Builder<M, B>>
        extends ProtoMessage<M, B> {

    public abstract Object handleOperation(Operation operation, Object arg0, Object arg1);

    @Override
    public Object dynamicMethod(Operation operation, Object arg0, Object arg1) {
        return handleOperation(operation, arg0, arg1);
    }

    public abstract static class MessageBuilder<M extends LiteMessage<M, B>, B extends MessageBuilder<M, B>>
            extends AbstractBuilder<M, B> {
        public MessageBuilder(M defaultInstance) {
            super(defaultInstance);
        }
    }

    public static class InstanceParser<T extends LiteMessage<T, ?>> extends DefaultParser<T> {
        public InstanceParser(T defaultInstance) {
            super(defaultInstance);
        }
    }
}
