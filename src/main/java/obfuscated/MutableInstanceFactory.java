package obfuscated;

public final class MutableInstanceFactory implements InstanceFactory {
    /**
     * The argument must be a GeneratedMessageLite, or the cast throws ClassCastException.
     */
    public Object newMutableInstance(Object obj) {
        return ((GeneratedMessageLite) obj).dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE);
    }
}
