/*
 * Tracks a show or hide animation of a floating action button. On start it makes the view visible
 * and records the animator on the host. On end it clears that record and, unless the animation was
 * cancelled, applies the final visibility and notifies the listener.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class VisibilityAnimatorListener extends AnimatorListenerAdapter {

	public boolean cancelled;
	public final boolean isAppearing;
	public final FloatingActionButtonImpl host;
	public final FloatingActionButtonImpl.Callback listener;

	public VisibilityAnimatorListener(FloatingActionButtonImpl host, boolean isAppearing,
			FloatingActionButtonImpl.Callback listener) {
		this.host = host;
		this.isAppearing = isAppearing;
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		host.view.setVisibilityInternal(View.VISIBLE, isAppearing);
		// animation state 1 while running, 0 when finished
		host.animState = 1;
		host.currentAnimator = animation;
		// Reset on every start so a cancel from an earlier run of this listener does not block the
		// next end.
		cancelled = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		cancelled = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The host's record is cleared even after a cancel, because onAnimationEnd still runs in
		// that case.
		host.animState = 0;
		host.currentAnimator = null;
		if (!cancelled) {
			host.view.setVisibilityInternal(isAppearing ? View.GONE : View.INVISIBLE, isAppearing);

			if (listener != null) {
				VisibilityChangedListener changedListener = (VisibilityChangedListener) listener;
				changedListener.onHidden();
			}
		}
	}
}
