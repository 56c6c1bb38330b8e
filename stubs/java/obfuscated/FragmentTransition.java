// Stand-in for fragment's FragmentTransition (package-private in the served library) as
// FragmentTransitionListener, a copy in obfuscated, names its Callback.
package obfuscated;

/**
 * Fragment transition support; only its callback type is named by the copies.
 */
public final class FragmentTransition {
    private FragmentTransition() {
    }

    /**
     * Told when a fragment's transition or animation has ended. The FragmentManager's
     * implementation is FragmentStackManager.CompletionCallback.
     */
    public interface Callback {
    }
}
