/*
 * Animator listener that records the running animation on its owning ButtonAnimationController
 * when it starts and clears it when it ends, then notifies an optional callback.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ViewAnimationListener extends AnimatorListenerAdapter
{
    public final ButtonAnimationController owner;
    public final boolean expanding;
    public final ButtonAnimationController.Callback callback;

    public ViewAnimationListener(ButtonAnimationController fabImpl, boolean expanding, ButtonAnimationController.Callback listener)
    {
        this.owner = fabImpl;
        this.expanding = expanding;
        this.callback = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Undoes the state set in onAnimationStart, so the owner is left with animState 0 and no
        // current animator.
        owner.animState = 0;
        owner.currentAnimator = null;
        if (callback != null) {
            // The callback must be a VisibilityCallback or this cast throws ClassCastException,
            // and onShown is called whatever the expanding flag is.
            VisibilityCallback visibilityCallback = (VisibilityCallback) callback;
            visibilityCallback.onShown();
        }
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        owner.button.setVisibilityInternal(0, expanding);
        owner.animState = 2;
        owner.currentAnimator = animation;
    }
}
