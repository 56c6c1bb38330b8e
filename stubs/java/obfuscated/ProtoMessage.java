// Stand-in for protobuf-lite's GeneratedMessageLite under the name ProtoMessage, as the generated
// message copies in obfuscated call it: their dynamicMethod takes the Operation below, the same
// operations as MethodToInvoke in the same order.
package obfuscated;

public abstract class ProtoMessage<M extends ProtoMessage<M, B>, B extends GeneratedMessageLite.Builder<M, B>>
        extends GeneratedMessage<M, B> {

    public enum Operation {
        GET_MEMOIZED_IS_INITIALIZED,
        SET_MEMOIZED_IS_INITIALIZED,
        BUILD_MESSAGE_INFO,
        NEW_MUTABLE_INSTANCE,
        NEW_BUILDER,
        GET_DEFAULT_INSTANCE,
        GET_PARSER
    }

    public abstract Object dynamicMethod(Operation operation, Object arg0, Object arg1);

    @Override
    public Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        return dynamicMethod(Operation.values()[method.ordinal()], arg0, arg1);
    }
}
