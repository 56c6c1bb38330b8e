/*
 * Animation listener that finishes a fragment's exit transition. When the animation ends, it posts
 * a task to the container view. That task clears the fragment's animating-away marker and reports
 * the fragment and its CancelSignal to the callback. The callback must be a
 * FragmentStackManager.CompletionCallback, or the cast fails.
 */
package obfuscated;

import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentAccess;

public class FragmentAnimationEndListener implements Animation.AnimationListener {

    public final TransitionHelper.Callback callback;

    public final Fragment fragment;

    public final CancelSignal transaction;

    public final ViewGroup container;

    public FragmentAnimationEndListener(ViewGroup viewGroup, Fragment fragment, TransitionHelper.Callback callback, CancelSignal transaction) {
        this.container = viewGroup;
        this.fragment = fragment;
        this.callback = callback;
        this.transaction = transaction;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Work is posted to the container rather than run inside onAnimationEnd, so completion
        // happens on a later pass of the view's message queue. Because the marker is cleared
        // before notifying, only the first posted run that finds it set reports completion.
        this.container.post(new Runnable() {
            @Override
            public void run() {
                // Only complete if the fragment is still marked as animating away
                if (FragmentAccess.getAnimatingAway(fragment) != null) {
                    FragmentAccess.setAnimatingAway(fragment, null);
                    ((FragmentStackManager.CompletionCallback) callback).onTransitionComplete(fragment, transaction);
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
