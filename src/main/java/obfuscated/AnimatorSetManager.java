/*
 * Registers value animators, each paired with an int array, in insertion order. One end listener
 * is shared by all of them and clears runningAnimator when the animator it holds finishes.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorSetManager {
    public final ArrayList<AnimatorEntry> entries = new ArrayList();
    public AnimatorEntry lastMatch = null;
    public ValueAnimator runningAnimator = null;
    public final Animator.AnimatorListener animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            AnimatorSetManager manager = AnimatorSetManager.this;
            // Identity check: if an older animator ends after a newer one has become the running
            // one, the newer reference is kept.
            if (manager.runningAnimator == animator) {
                manager.runningAnimator = null;
            }
        }
    };

    public static class AnimatorEntry {
        public final int[] specs;
        public final ValueAnimator animator;

        public AnimatorEntry(int[] specs, ValueAnimator animator) {
            this.specs = specs;
            this.animator = animator;
        }
    }

    public void addAnimator(int[] ids, ValueAnimator animator) {
        AnimatorEntry entry = new AnimatorEntry(ids, animator);
        // The listener is attached before the entry is stored, so every registered animator
        // reports its end to this manager.
        animator.addListener(this.animationEndListener);
        this.entries.add(entry);
    }
}
