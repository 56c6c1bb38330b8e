package obfuscated;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener of a selector's scroll view while its drop-down list is closed: touches are
 * left to the scroll view, which scrolls as usual.
 */
public final class ScrollTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
