// Stand-in for lifecycle's ViewModel as ItemRegistry (the ViewModelStore copy in obfuscated) holds
// it; the served ViewModel's clear() is package-private.
package obfuscated;

/**
 * A view model kept in an ItemRegistry until the registry is cleared.
 */
public abstract class RegistryItem {
    /** Called once when the item is cleared; subclasses release what they hold. */
    protected void onCleared() {
    }

    public final void clear() {
        onCleared();
    }
}
