// Stand-in for fragment's FragmentManager as the animation copies in obfuscated name its
// transition callback (FragmentAnimationEndListener, FragmentTransitionRunnable,
// FragmentTransitionListener); the served one is an anonymous class.
package obfuscated;

import androidx.fragment.app.Fragment;

/**
 * The fragment manager's side of a fragment transition.
 */
public final class FragmentStackManager {
    private FragmentStackManager() {
    }

    /** Told when the removal transition of a fragment has finished. */
    public interface CompletionCallback extends FragmentTransition.Callback {
        void onTransitionComplete(Fragment fragment, CancelSignal signal);
    }
}
