/*
 * Function that asks a GeneratedMessage for a new mutable instance; any other input fails the
 * cast.
 */
package obfuscated;

import java.util.function.Function;

public final class NewMutableInstanceFunction implements Function {
    public Object apply(Object x) {
        return ((GeneratedMessage) x).invokeMethod(GeneratedMessage.MethodToInvoke.NEW_MUTABLE_INSTANCE);
    }
}
