// Stand-in for javax.inject.Provider, as the Dagger and datatransport copies in obfuscated call it.
package obfuscated;

/**
 * Supplies an instance of T on each call to get.
 */
public interface Provider<T> {
    T get();
}
