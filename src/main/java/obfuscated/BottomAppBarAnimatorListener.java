package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter
{
    public final BottomAppBar bar;
    
    public BottomAppBarAnimatorListener(final BottomAppBar bar) {
        super();
        this.bar = bar;
    }
    
    @Override
    public void onAnimationEnd(final Animator animator) {
        this.bar.U = null;
    }
}
