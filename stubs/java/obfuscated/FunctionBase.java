// Stand-in for kotlin.jvm.internal.FunctionBase, as the Kotlin copies in obfuscated extend it (without arity).
package obfuscated;

/**
 * A Kotlin function type that returns R.
 */
public interface FunctionBase<R> extends kotlin.Function<R> {
}
