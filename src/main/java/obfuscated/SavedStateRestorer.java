package obfuscated;

import android.os.Bundle;

import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry$1;

public final class SavedStateRestorer {
    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistry registry;

    public SavedStateRestorer(SavedStateRegistryOwner savedStateRegistryOwner) {
        this.owner = savedStateRegistryOwner;
        this.registry = new SavedStateRegistry();
    }

    public void performRestore(Bundle savedState) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // Restore is allowed only while the owner's lifecycle is still INITIALIZED. Any later call
        // throws.
        if (((LifecycleRegistry)lifecycle).b_3 == Lifecycle.State.INITIALIZED) {
            lifecycle.a(new Recreator(this.owner));
            // A second restore on the same registry throws. The flag is set only after the saved
            // state and the observer are in place.
            if (this.registry.c) {
                throw new IllegalStateException("SavedStateRegistry was already restored.");
            }
            // With no saved state, nothing is read.
            if (savedState != null) {
                // This key must match the one the state was saved under.
                this.registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }
            lifecycle.a(new SavedStateRegistry$1(this.registry));
            this.registry.c = true;
        } else {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
    }
}
