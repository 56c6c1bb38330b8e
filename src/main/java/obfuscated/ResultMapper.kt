package obfuscated

/**
 * SAM interface representing a mapping function from one object to another
 *
 * @param <P1> Source object to be mapped from
 * @param <R> Target object when returning from [ResultMapper.map]
 */
fun interface ResultMapper<P1, R> : FunctionBase<R> {
    /**
     * This is the single abstract method, so a lambda can implement this interface.
     */
    abstract fun map(data: P1): R
}
