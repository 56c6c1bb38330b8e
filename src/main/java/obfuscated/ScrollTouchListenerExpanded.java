package obfuscated;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener of a selector's scroll view while its drop-down list is open: the moves the
 * scroll view takes for itself are consumed, so the page stays still under the open list.
 */
public final class ScrollTouchListenerExpanded implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }
}
