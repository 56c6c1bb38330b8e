/*
 * Animator listener that drives a SpinnerDrawable through its repeating cycle. Each repeat
 * finishes the current frame and saves the ring's trims and rotation as the start of the next
 * cycle. It also moves to the next colour. A pending restart flag on the drawable is consumed
 * once: the animator restarts at 1332 ms and the arrow is hidden. Otherwise strokeWidth grows by
 * one, and onAnimationStart sets it back to zero.
 */
package obfuscated;

import android.animation.Animator;

public class SpinnerAnimatorListener implements Animator.AnimatorListener {
    public final SpinnerDrawable owner;
    public final SpinnerDrawable.RingState state;

    public SpinnerAnimatorListener(SpinnerDrawable spinnerDrawable, SpinnerDrawable.RingState ringState) {
        this.owner = spinnerDrawable;
        this.state = ringState;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        SpinnerDrawable spinnerDrawable = this.owner;
        SpinnerDrawable.RingState ringState = this.state;
        // Completes the cycle at fraction 1.0, so the saved previous values match the final frame.
        spinnerDrawable.updateAnimation(1.0f, ringState, true);
        ringState.previousStartTrim = ringState.startTrim;
        ringState.previousEndTrim = ringState.endTrim;
        ringState.previousRotation = ringState.rotation;
        // Wraps around the colour array: with 3 colours, index 2 moves to 0.
        ringState.setColorIndex((ringState.colorIndex + 1) % ringState.colors.length);
        SpinnerDrawable spinnerDrawable2 = this.owner;
        if (spinnerDrawable2.restarting) {
            spinnerDrawable2.restarting = false;
            // Cancelling and then starting runs the animator again from the beginning with the
            // fixed duration.
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            this.state.setShowArrow(false);
        } else {
            // Grows by one on each repeat that is not a restart.
            spinnerDrawable2.strokeWidth += 1.0f;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.owner.strokeWidth = 0.0f;
    }
}
