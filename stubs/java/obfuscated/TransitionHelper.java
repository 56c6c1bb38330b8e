// Stand-in for fragment's FragmentTransition (package-private in the served library) as the copies
// DeferredCallRunnable, FragmentAnimationEndListener and FragmentTransitionRunnable name it.
package obfuscated;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransitionAccess;

/**
 * Fragment transition support: its callback type, and the shared-element start/end call.
 */
public final class TransitionHelper {
    private TransitionHelper() {
    }

    /**
     * Told when a fragment's transition or animation has ended; the same type as
     * FragmentTransition.Callback.
     */
    public interface Callback extends FragmentTransition.Callback {
    }

    /**
     * Tells the shared element callback of the entering fragment (of the exiting one when popping)
     * that the shared element transition starts or ends; the served FragmentTransition does it.
     */
    public static void dispatchCallback(Fragment inFragment, Fragment outFragment, boolean isPop,
            ArrayMap<String, View> sharedElements, boolean isStart) {
        FragmentTransitionAccess.callSharedElementStartEnd(inFragment, outFragment, isPop, sharedElements, isStart);
    }
}
