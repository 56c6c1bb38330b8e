/*
 * Gives serializable lambda objects a toString produced by the reflection factory's lambda
 * renderer.
 */
package obfuscated

import java.io.Serializable

abstract class RenderableLambda<R>(arity: Int) : FunctionWithResult<R>, Serializable {

    override fun toString(): String {
        return Reflection.factory.renderLambdaToString(this)
    }
}
