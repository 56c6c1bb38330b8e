/*
 * Listens for the end of a fragment's animator. It first ends the container's pending view
 * transition, then takes and clears the fragment's stored animator through FragmentAccess. It
 * tells the stack manager's completion callback only when that removal actually finished.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentAccess;

public class FragmentTransitionListener extends AnimatorListenerAdapter {

    public final ViewGroup container;
    public final View view;
    public final Fragment fragment;
    public final FragmentTransition.Callback callback;
    public final CancelSignal transitionSignal;

    public FragmentTransitionListener(ViewGroup container, View view, Fragment fragment, FragmentTransition.Callback callback, CancelSignal transitionSignal) {
        this.container = container;
        this.view = view;
        this.fragment = fragment;
        this.callback = callback;
        this.transitionSignal = transitionSignal;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Must come before the indexOfChild check: this finishes any removal the container held
        // back for the animation, so the check sees whether the view is really gone.
        this.container.endViewTransition(this.view);
        // Read before being cleared, so a second end event finds null and does not fire the
        // callback again.
        Animator animator = FragmentAccess.getAnimator(this.fragment);
        FragmentAccess.setAnimator(this.fragment, null);
        // The callback runs only if the fragment still had an animator and the view has already
        // left the container. callback must be a CompletionCallback, or the cast fails.
        if (animator != null && this.container.indexOfChild(this.view) < 0) {
            FragmentStackManager.CompletionCallback managerCallback = (FragmentStackManager.CompletionCallback) this.callback;
            Fragment fragment = this.fragment;
            managerCallback.onTransitionComplete(fragment, this.transitionSignal);
        }
    }
}
