// Stand-in for the host that the animation copies in obfuscated report to: fragment's animation
// callback (TransitionEndListener, AnimationCancelListener) and Lottie's layer (LayerContent) share
// this name in the shrunk build.
package obfuscated;

/**
 * Receives the animations that a content node creates, and the end of a fragment transition.
 */
public interface AnimationContext {
    /** Registers an animation so that it is updated with this host's progress. */
    void addAnimation(AnimatableValue<?, ?> animation);

    /** Called when the transition for listener has finished; signal is the operation's cancel signal. */
    void completeTransition(EffectsController.TransitionListener listener, CancelSignal signal);
}
