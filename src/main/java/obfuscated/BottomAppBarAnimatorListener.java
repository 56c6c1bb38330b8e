/*
 * Listener for a BottomAppBar mode animation that, once the animation ends, clears the bar's
 * stored mode animator through BottomAppBarAccess.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomappbar.BottomAppBarAccess;

public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter
{
    public final BottomAppBar bar;
    
    public BottomAppBarAnimatorListener(final BottomAppBar bar) {
        super();
        this.bar = bar;
    }
    
    @Override
    public void onAnimationEnd(final Animator animator) {
        // Android also calls onAnimationEnd after cancel, so a cancelled animation clears the
        // animator too.
        BottomAppBarAccess.setModeAnimator(this.bar, null);
    }
}
