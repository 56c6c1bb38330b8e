// Stand-in for kotlinx.coroutines' Delay, as the Kotlin copies HandlerDispatcher and HandlerDispatcherBase implement it.
package obfuscated;

/**
 * Implemented by dispatchers that can run work after a delay; the copies use no member of it.
 */
public interface Dispatcher {
}
