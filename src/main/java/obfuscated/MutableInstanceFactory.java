package obfuscated;

public final class MutableInstanceFactory implements InstanceFactory {
    /**
     * The argument must be a Message2, or the cast throws ClassCastException.
     */
    public Object newMutableInstance(Object obj) {
        return ((Message2) obj).dynamicMethod(Message2.MethodToInvoke.NEW_MUTABLE_INSTANCE);
    }
}
