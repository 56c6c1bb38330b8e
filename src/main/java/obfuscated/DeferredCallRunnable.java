/*
 * Runnable that, when run, hands the targets of its two TransitionListener objects, the
 * force-refresh flag and the name-to-view map to TransitionHelper.dispatchCallback, with false as
 * the last argument. The ActionQueue given to the constructor is not kept.
 */
package obfuscated;

import android.view.View;

import androidx.collection.ArrayMap;

public class DeferredCallRunnable implements Runnable {

    public final TransitionListener primary;
    public final TransitionListener secondary;
    public final boolean forceRefresh;
    public final ArrayMap<String, View> callback;

    public DeferredCallRunnable(final ActionQueue queue, final TransitionListener primary, final TransitionListener secondary,
                                final boolean forceRefresh, final ArrayMap<String, View> callback) {
        this.primary = primary;
        this.secondary = secondary;
        this.forceRefresh = forceRefresh;
        this.callback = callback;
    }

    @Override
    public void run() {
        TransitionHelper.dispatchCallback(this.primary.target, this.secondary.target, this.forceRefresh, this.callback, false);
    }
}
