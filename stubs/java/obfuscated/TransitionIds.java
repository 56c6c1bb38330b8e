// Stand-in for the transition library's R.id, as the transition copies in obfuscated call it.
package obfuscated;

/**
 * View tag ids of the served transition library.
 */
public final class TransitionIds {
    public static final int transition_current_scene = androidx.transition.R.id.transition_current_scene;
    public static final int save_non_transition_alpha = androidx.transition.R.id.save_non_transition_alpha;

    private TransitionIds() {
    }
}
