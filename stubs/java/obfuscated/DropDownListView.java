// Stand-in for appcompat's DropDownListView (package-private in the served library), as the popup
// copies in obfuscated call it.
package obfuscated;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List of a drop-down popup that can take touch events forwarded from the view that opened it, so
 * a drag from the anchor selects an item on release.
 */
public class DropDownListView extends ListView {
    public boolean listSelectionHidden;

    public DropDownListView(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hideListSelection) {
        this.listSelectionHidden = hideListSelection;
    }

    /**
     * Handles one forwarded event; returns false once forwarding should stop.
     */
    public boolean onForwardedEvent(MotionEvent event, int activePointerId) {
        boolean handledEvent = true;
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_CANCEL:
                handledEvent = false;
                break;
            case MotionEvent.ACTION_UP:
                handledEvent = false;
                // fall through
            case MotionEvent.ACTION_MOVE:
                int activeIndex = event.findPointerIndex(activePointerId);
                if (activeIndex < 0) {
                    handledEvent = false;
                    break;
                }
                int x = (int) event.getX(activeIndex);
                int y = (int) event.getY(activeIndex);
                int position = pointToPosition(x, y);
                if (position == INVALID_POSITION) {
                    handledEvent = true;
                    break;
                }
                View child = getChildAt(position - getFirstVisiblePosition());
                setSelection(position);
                if (actionMasked == MotionEvent.ACTION_UP) {
                    performItemClick(child, position, getItemIdAtPosition(position));
                }
                break;
            default:
                break;
        }
        return handledEvent;
    }
}
