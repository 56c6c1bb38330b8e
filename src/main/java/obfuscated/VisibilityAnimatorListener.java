package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class VisibilityAnimatorListener extends AnimatorListenerAdapter {

	public boolean cancelled;
	public final boolean isAppearing;
	public final x60 host;
	public final x60.d listener;

	public VisibilityAnimatorListener(x60 host, boolean isAppearing,
			x60.d listener) {
		this.host = host;
		this.isAppearing = isAppearing;
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		host.t.a(View.VISIBLE, isAppearing);
		// animation state 1 while running, 0 when finished
		host.a = 1;
		host.b = animation;
		// This is reset at every start, so a reused listener does not carry a cancel into the next
		// run.
		cancelled = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// onAnimationEnd still runs after a cancel, and this flag makes it skip the visibility
		// change.
		cancelled = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The running state is cleared whether or not the animation was cancelled.
		host.a = 0;
		host.b = null;
		if (!cancelled) {
			host.t.a(isAppearing ? View.GONE : View.INVISIBLE, isAppearing);

			if (listener != null) {
				VisibilityChangedListener changedListener = (VisibilityChangedListener) listener;
				// This path always ends in a NullPointerException
				throw null;
			}
		}
	}
}
