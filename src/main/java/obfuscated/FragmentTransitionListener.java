package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentTransitionListener extends AnimatorListenerAdapter {

    public final ViewGroup container;
    public final View view;
    public final Fragment fragment;
    public final FragmentTransition.Callback callback;
    public final CancellationSignal transitionSignal;

    public FragmentTransitionListener(ViewGroup container, View view, Fragment fragment, FragmentTransition.Callback callback, CancellationSignal transitionSignal) {
        this.container = container;
        this.view = view;
        this.fragment = fragment;
        this.callback = callback;
        this.transitionSignal = transitionSignal;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.container.endViewTransition(this.view);
        // The animator must be read before it is cleared, or the check below would always see
        // null.
        Animator animator = this.fragment.getAnimator();
        this.fragment.setAnimator(null);
        // The callback runs only if the fragment still had an animator and the view has already
        // left the container. callback must be a je.d, or the cast fails.
        if (animator != null && this.container.indexOfChild(this.view) < 0) {
            je.d managerCallback = (je.d) this.callback;
            Fragment fragment = this.fragment;
            managerCallback.a(fragment, this.transitionSignal);
        }
    }
}
