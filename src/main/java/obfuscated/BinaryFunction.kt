/*
 * Declares a two-argument function type that returns R, built on FunctionBase.
 */
package obfuscated

interface BinaryFunction<P1, P2, R> : FunctionBase<R> {
    fun invoke(p1: P1, p2: P2): R
}
