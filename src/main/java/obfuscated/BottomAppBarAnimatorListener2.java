/*
 * Animator listener that, once an animation finishes, sets the menu animator of the BottomAppBar
 * it was built with back to null through BottomAppBarAccess. AnimatorListenerAdapter also calls
 * onAnimationEnd after a cancel.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomappbar.BottomAppBarAccess;

// Clears the bottom app bar's field V once the animation ends.
public class BottomAppBarAnimatorListener2 extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BottomAppBarAnimatorListener2(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBarAccess.setMenuAnimator(bar, null);
    }
}
