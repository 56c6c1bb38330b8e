/*
 * Builds a dispatcher over the main looper once, when the object is initialized, using an
 * asynchronous Handler where one can be made. createMainHandler picks the route by API level. From
 * 28 it uses the public createAsync factory. Below 28 it tries the hidden three-argument
 * constructor. A plain Handler is the last resort.
 */
package obfuscated

import android.os.Build
import android.os.Handler
import android.os.Looper

object MainHandlers : Any() {

    @JvmField
    val dispatcher: HandlerDispatcherBase?

    // static initializer
    init {
        // runCatching also catches reflection failures from createMainHandler, so any of them
        // leaves dispatcher null instead of failing initialization.
        dispatcher = runCatching {
            HandlerDispatcher(
                createMainHandler(Looper.getMainLooper(), true),
                "Main",
                false
            )
        }.getOrNull()
    }

    @JvmStatic
    fun createMainHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            if (Build.VERSION.SDK_INT >= 28) {
                val method = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                // createAsync is static, so invoke receives a null target.
                return method.invoke(null, looper) as Handler
            } else {
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    // The arguments are the looper, no callback, and true for the async flag.
                    return constructor.newInstance(looper, null, true)
                } catch (_: NoSuchMethodException) {
                    // Hidden constructor missing: use a plain Handler
                }
            }
        }
        // Reached when async is false or the hidden constructor is absent.
        return Handler(looper)
    }
}
