// Stand-in for kotlin.jvm.internal.Reflection, as the Kotlin copy RenderableLambda calls it (Reflection.factory).
package obfuscated;

/**
 * Holds the factory that renders lambdas as text.
 */
public final class Reflection {
    public static final Factory factory = new Factory();

    private Reflection() {
    }

    /**
     * Renders a lambda the way kotlin-stdlib's ReflectionFactory does: the generic function type
     * it implements, without the kotlin.jvm.functions. prefix.
     */
    public static final class Factory {
        public String renderLambdaToString(Object lambda) {
            String result = lambda.getClass().getGenericInterfaces()[0].toString();
            return result.startsWith("kotlin.jvm.functions.") ? result.substring("kotlin.jvm.functions.".length()) : result;
        }
    }
}
