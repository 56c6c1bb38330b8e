/*
 * Runnable that reports a finished fragment transition by passing the fragment and its
 * CancelSignal to the callback. The callback is cast to FragmentStackManager.CompletionCallback,
 * so any other Callback type makes run throw ClassCastException.
 */
package obfuscated;

import androidx.fragment.app.Fragment;

public class FragmentTransitionRunnable implements Runnable {

    public final TransitionHelper.Callback callback;

    public final Fragment fragment;

    public final CancelSignal transaction;

    public FragmentTransitionRunnable(TransitionHelper.Callback callback, Fragment fragment, CancelSignal transaction) {
        this.callback = callback;
        this.fragment = fragment;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        ((FragmentStackManager.CompletionCallback) this.callback).onTransitionComplete(this.fragment, this.transaction);
    }
}
