/*
 * Wraps a Provider so its value is computed once and then handed to every caller. get uses
 * double-checked locking on the volatile instance field and calls the delegate only while instance
 * still holds the sentinel. It then caches the result and drops the delegate. of wraps a provider
 * unless it already is a CachingProvider.
 */
package obfuscated;

public final class CachingProvider<T> implements Provider<T>, LazyValue<T>
{
    /**
     * A unique sentinel rather than null marks a value that is not computed yet, so a delegate
     * that returns null is cached as null too.
     */
    public static final Object UNINITIALIZED;
    public volatile Provider<T> provider;
    public volatile Object instance;
    
    static {
        UNINITIALIZED = new Object();
    }
    
    public CachingProvider(final Provider<T> provider) {
        this.instance = CachingProvider.UNINITIALIZED;
        this.provider = provider;
    }
    
    // Double-checked lazy initialization; the delegate is dropped once the value is cached
    @Override
    public T get() {
        Object instance = this.instance;
        if (instance == CachingProvider.UNINITIALIZED) {
            synchronized (this) {
                instance = this.instance;
                if (instance == CachingProvider.UNINITIALIZED) {
                    instance = this.provider.get();
                    // this.instance is read again after the delegate returns. The lock is
                    // reentrant, so if the delegate called get on this same object, the inner call
                    // may already have stored a value, and a different outer result throws.
                    checkRecursiveResult(this.instance, instance);
                    this.instance = instance;
                    // Once a value is cached the delegate is never called again, because instance
                    // no longer equals the sentinel.
                    this.provider = null;
                }
            }
        }
        return (T)instance;
    }
    
    public static Object checkRecursiveResult(final Object o, final Object o2) {
        if (o != CachingProvider.UNINITIALIZED && o != o2) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + o + " & " + o2 + ". " + "This is likely due to a circular dependency.");
        }
        return o2;
    }
    
    public static <P extends Provider<T>, T> Provider<T> of(final P p) {
        if (p == null) {
            throw new NullPointerException();
        }
        // Returning an existing CachingProvider as it is avoids stacking a second cache on top; a
        // null argument throws NullPointerException.
        if (p instanceof CachingProvider) {
            return p;
        }
        return new CachingProvider<T>(p);
    }
}
