// Stand-in for kotlinx.coroutines' MainCoroutineDispatcher, as the Kotlin copy HandlerDispatcherBase extends it.
package obfuscated;

/**
 * Base of the dispatchers that run work on the main thread; the copies use no member of it.
 */
public abstract class DispatcherBase {
}
