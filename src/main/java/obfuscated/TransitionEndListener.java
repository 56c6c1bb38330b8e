/*
 * Ends a view transition when its animator finishes. The parent ViewGroup is told that the child's
 * transition is over, and then the AnimationContext completes the transition with the stored
 * listener and cancel signal. All five references are fixed at construction and are never
 * reassigned.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class TransitionEndListener extends AnimatorListenerAdapter {

	public final EffectsController.TransitionListener listener;
	public final AnimationContext transitionImpl;
	public final CancelSignal callback;
	public final ViewGroup parent;
	public final View child;

	public TransitionEndListener(AnimationContext transitionImpl, ViewGroup parent, View child, EffectsController.TransitionListener listener, CancelSignal callback) {
		this.transitionImpl = transitionImpl;
		this.parent = parent;
		this.child = child;
		this.listener = listener;
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		parent.endViewTransition(child);
		transitionImpl.completeTransition(listener, callback);
	}
}
