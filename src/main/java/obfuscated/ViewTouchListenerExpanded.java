/*
 * Animation listener that makes its view visible as soon as the animation starts, so the view
 * shows for the whole animation. The end and repeat callbacks do nothing.
 */
package obfuscated;

import android.view.View;
import android.view.animation.Animation;

public final class ViewTouchListenerExpanded implements Animation.AnimationListener {

	public final View view;
	
	public ViewTouchListenerExpanded(final View view) {
		this.view = view;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		this.view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Nothing for now
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Nothing for now
	}
}
