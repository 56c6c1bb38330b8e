/*
 * Builds the saved-state bundle for the host activity's fragments. It marks the fragments as saved
 * and moves the lifecycle to ON_STOP before asking the fragment controller for its state. That
 * state goes under the support fragments key.
 */
package obfuscated;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.savedstate.SavedStateRegistry;

public class FragmentStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final HostActivity activity;

    public FragmentStateProvider(HostActivity hostActivity) {
        this.activity = hostActivity;
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        this.activity.markFragmentsSaved();
        this.activity.lifecycleRegistry.handleLifecycleEvent(LifecycleSource.Event.ON_STOP);
        Parcelable state = this.activity.fragmentController.saveAllState();
        // A null state leaves the returned bundle empty, not missing.
        if (state != null) {
            bundle.putParcelable("android:support:fragments", state);
        }
        return bundle;
    }
}
