package wit.android.bcpBankingApp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that can take every move gesture for itself, away from its children. The account
 * and contact selectors turn this on while their drop-down list is open, so the gestures reach the
 * scroll view's own touch listener instead of the views below the list.
 */
public class VerticalScrollView extends ScrollView {

    private boolean redirectingMoveToSelf;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRedirectingMoveToSelf(boolean redirectingMoveToSelf) {
        this.redirectingMoveToSelf = redirectingMoveToSelf;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (redirectingMoveToSelf && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
