package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Calls the callback when the animation ends, then removes itself so a restarted animator does not
 * call it again.
 */
public class AnimationEndListener extends AnimatorListenerAdapter
{
	/**
	 * The callback which we will trigger.
	 */
	public final Transition2 callback;

	/**
	 * Default constructor for the animation end listener.
	 *
	 * @param callback the callback which will be triggered when the
	 *                 animation ends.
	 */
	public AnimationEndListener(Transition2 callback)
	{
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		callback.onTransitionEnd();

		// remove the listener
		animation.removeListener(this);
	}
}
