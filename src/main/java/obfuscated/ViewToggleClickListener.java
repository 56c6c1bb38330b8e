/*
 * Click listener built on ActivityClickListener. Each click first runs the base handling, then
 * checks the visibility of the two views it holds.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;

// Hides both views with an animation, but only when both are visible.
public class ViewToggleClickListener extends ActivityClickListener {

    public final View firstView;
    public final View secondView;

    public ViewToggleClickListener(ScheduleFragment scheduleFragment, Activity activity,
                                   final View firstView, final View secondView) {
        super(activity);
        this.firstView = firstView;
        this.secondView = secondView;
    }

    public void onClick(View v) {
        super.onClick(v);
        // If either view is INVISIBLE or GONE the click does nothing more; note that secondView is
        // passed to hideAndCollapse before firstView.
        if ((firstView.getVisibility() == View.VISIBLE)
                && (secondView.getVisibility() == View.VISIBLE)) {
            // hide and collapse
            ViewAnimations.hideAndCollapse(secondView, firstView);
        }

    }
}
