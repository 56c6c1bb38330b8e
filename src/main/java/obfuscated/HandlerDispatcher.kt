/*
 * Wraps an Android Handler as a Dispatcher, using the name in toString and keeping an immediate
 * variant in _immediate. Equality and hashing depend only on the identity of handler, so two
 * instances over one handler compare equal.
 */
package obfuscated

import android.os.Handler

class HandlerDispatcher(
    val handler: Handler,
    val name: String?,
    val immediate: Boolean
) : HandlerDispatcherBase(), Dispatcher {

    @Volatile
    var _immediate: HandlerDispatcher? = null

    init {
        // A non-immediate instance builds one immediate sibling over the same handler; that
        // sibling points at itself, so construction stops after two objects.
        _immediate = if (immediate) this else HandlerDispatcher(handler, name, true)
    }

    override fun equals(other: Any?): Boolean {
        return other is HandlerDispatcher && other.handler === handler
    }

    override fun hashCode(): Int {
        return System.identityHashCode(handler)
    }

    override fun toString(): String {
        return name?.let {
            if (immediate) GeneralUtils.appendTwo(StringBuilder(), it, " [immediate]") else it
        } ?: handler.toString()
    }
}
