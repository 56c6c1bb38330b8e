package obfuscated;

import android.graphics.Rect;
import android.view.View;

/**
 * Runnable form of target.a(view, rect). The owner argument is accepted but not kept.
 */
public class RectRunnable implements Runnable {
    public final df target;
    public final View view;
    public final Rect rect;

    public RectRunnable(
            ld owner,
            df impl,
            View view,
            Rect fragmentBackground) {

        target = impl;
        this.view = view;
        rect = fragmentBackground;
    }

    @Override
    public void run() {
        target.a(view, rect);
    }
}
