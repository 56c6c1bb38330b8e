/*
 * Deferred task that, when run, passes the stored transition implementation, view and Rect to
 * FragmentAccess.getBoundsOnScreen. The DefaultSpecialEffectsController argument to the
 * constructor is accepted but not stored.
 */
package obfuscated;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.FragmentAccess;
import androidx.fragment.app.FragmentTransitionImpl;

public class RectRunnable implements Runnable {
    public final FragmentTransitionImpl target;
    public final View view;
    public final Rect rect;

    public RectRunnable(
            DefaultSpecialEffectsController owner,
            FragmentTransitionImpl impl,
            View view,
            Rect fragmentBackground) {

        target = impl;
        this.view = view;
        rect = fragmentBackground;
    }

    @Override
    public void run() {
        FragmentAccess.getBoundsOnScreen(target, view, rect);
    }
}
