// Stand-in for dagger.Lazy, as the Dagger copies in obfuscated (CachingProvider, ValueHolder) implement it.
package obfuscated;

/**
 * A handle to a value that is computed on the first call to get and returned unchanged after.
 */
public interface LazyValue<T> {
    T get();
}
