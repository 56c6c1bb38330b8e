/*
 * Restores a SavedStateRegistry for its owner at startup. performRestore must run while the
 * owner's lifecycle is still INITIALIZED and only once per registry, otherwise it throws. It adds
 * a Recreator observer, reads the registry's saved bundle from the given state under a fixed key,
 * adds the registry's saving observer and marks the registry restored.
 */
package obfuscated;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

public final class SavedStateRestorer {
    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistry registry;

    public SavedStateRestorer(SavedStateRegistryOwner savedStateRegistryOwner) {
        this.owner = savedStateRegistryOwner;
        this.registry = new SavedStateRegistry();
    }

    public void performRestore(Bundle savedState) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // The lifecycle is cast to LifecycleRegistry to read its current state.
        if (((LifecycleRegistry)lifecycle).getCurrentState() == Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(new Recreator(this.owner));
            if (this.registry.mRestored) {
                throw new IllegalStateException("SavedStateRegistry was already restored.");
            }
            // With a null saved state, mRestoredState keeps its existing value, and the registry
            // is still marked restored.
            if (savedState != null) {
                this.registry.mRestoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }
            lifecycle.addObserver(new SavedStateRegistry.SavingStateObserver(this.registry));
            this.registry.mRestored = true;
        } else {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
    }
}
