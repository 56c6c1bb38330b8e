/*
 * Marks a FunctionBase with result type R and adds no members.
 */
package obfuscated

interface FunctionWithResult<R> : FunctionBase<R>
