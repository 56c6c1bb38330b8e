package obfuscated;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the hiding of a drop-down list: the view is set GONE when the animation ends. The
 * counterpart of ViewTouchListenerExpanded, which shows the view when its animation starts.
 */
public final class ViewTouchListener implements Animation.AnimationListener {

    public final View view;

    public ViewTouchListener(final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
