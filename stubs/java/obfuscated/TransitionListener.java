// Stand-in for the fragment library's per-container transition record, as the copy DeferredCallRunnable reads it.
package obfuscated;

import androidx.fragment.app.Fragment;

/**
 * The fragment that a transition concerns.
 */
public class TransitionListener {
    public Fragment target;
}
