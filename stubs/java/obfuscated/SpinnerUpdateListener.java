// Stand-in for the update listener that swiperefreshlayout's CircularProgressDrawable adds to its
// animator (an anonymous class in the served library), as SpinnerDrawable (the copy in obfuscated)
// creates it.
package obfuscated;

import android.animation.ValueAnimator;

/**
 * On each frame, moves the ring's colour and arc to the animated time and redraws.
 */
public class SpinnerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SpinnerDrawable drawable;
    private final SpinnerDrawable.RingState state;

    public SpinnerUpdateListener(SpinnerDrawable drawable, SpinnerDrawable.RingState state) {
        this.drawable = drawable;
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float interpolatedTime = (Float) animation.getAnimatedValue();
        drawable.updateArcColor(interpolatedTime, state);
        drawable.updateAnimation(interpolatedTime, state, false);
        drawable.invalidateSelf();
    }
}
