// Stand-in for savedstate's SavedStateRegistry as SavedStateRestorer (the SavedStateRegistryController
// copy in obfuscated) creates and restores it: the served registry's constructor, fields and
// restore observer are package-private. Plain stand-in.
package obfuscated;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The saved state of an owner's components, restored once from the owner's saved instance state.
 */
public final class SavedStateRegistry {
    /** The components' restored state, or null. */
    public Bundle mRestoredState;
    /** Set once state has been restored. */
    public boolean mRestored;
    /** Saving state is allowed while the owner is started. */
    public boolean mAllowingSavingState = true;

    /** Follows the owner's start and stop to allow or stop saving state. */
    public static final class SavingStateObserver implements LifecycleEventObserver {
        private final SavedStateRegistry registry;

        public SavingStateObserver(SavedStateRegistry registry) {
            this.registry = registry;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                registry.mAllowingSavingState = true;
            } else if (event == Lifecycle.Event.ON_STOP) {
                registry.mAllowingSavingState = false;
            }
        }
    }
}
