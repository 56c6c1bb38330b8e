// Stand-in for fragment's special effects controller, as TransitionEndListener names the listener it passes on.
package obfuscated;

/**
 * Runs the animations and transitions of fragment operations.
 */
public final class EffectsController {
    private EffectsController() {
    }

    /**
     * Told when an operation's transition is complete.
     */
    public interface TransitionListener {
    }
}
