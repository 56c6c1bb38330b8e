/*
 * Sealed base tying handler-based dispatchers to DispatcherBase and Dispatcher.
 */
package obfuscated

sealed class HandlerDispatcherBase : DispatcherBase(), Dispatcher
