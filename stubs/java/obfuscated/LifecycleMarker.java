// Stand-in for Glide 3's ActivityFragmentLifecycle, as the copies in obfuscated call it
// (LifecycleMarker).
package obfuscated;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The lifecycle of one fragment, driven by its start, stop and destroy callbacks.
 */
public class LifecycleMarker implements Lifecycle {
    public final Set<LifecycleCallbacks> listeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleCallbacks, Boolean>());
    public boolean isStarted;
    public boolean isDestroyed;

    @Override
    public void start(LifecycleCallbacks listener) {
        listeners.add(listener);
        if (isDestroyed) {
            listener.onDestroy();
        } else if (isStarted) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    public void onStart() {
        isStarted = true;
        for (LifecycleCallbacks listener : com.bumptech.glide.util.Util.getSnapshot(listeners)) {
            listener.onStart();
        }
    }

    public void onStop() {
        isStarted = false;
        for (LifecycleCallbacks listener : com.bumptech.glide.util.Util.getSnapshot(listeners)) {
            listener.onStop();
        }
    }

    public void onDestroy() {
        isDestroyed = true;
        for (LifecycleCallbacks listener : com.bumptech.glide.util.Util.getSnapshot(listeners)) {
            listener.onDestroy();
        }
    }
}
