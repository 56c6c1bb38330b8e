package obfuscated;

import android.view.View;
import android.view.animation.Animation;

/** Starts the showing height animation of a details panel by making the panel visible. */
public class CollapseAnimationListener implements Animation.AnimationListener {
    public final View view;

    public CollapseAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
