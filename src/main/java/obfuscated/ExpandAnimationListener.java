package obfuscated;

import android.view.View;
import android.view.animation.Animation;

/** Ends the hiding height animation of a details panel by setting the panel GONE. */
public class ExpandAnimationListener implements Animation.AnimationListener {
    public final View view;

    public ExpandAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }
}
