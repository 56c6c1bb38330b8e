/*
 * Handles taps on the repeat-type field of a ScheduleFragment. It hides the scheduler's two date
 * pickers, end-date selector and fixed-number view, then shows the repeat-type list. It then blurs
 * the screen behind the list container and slides the cover view up from the bottom.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

/**
 * The click listener for the repeat type field
 */
public class RepeatTypeClickListener extends ActivityClickListener {
    public final ScheduleFragment scheduler;
    public final ListView repeatTypeList;
    public final View repeatTypeListContainer;
    public final View repeatTypeCover;

    public RepeatTypeClickListener(ScheduleFragment scheduler, Activity activity, ListView repeatTypeList, View repeatTypeListContainer, View repeatTypeCover) {
        super(activity);
        this.scheduler = scheduler;
        this.repeatTypeList = repeatTypeList;
        this.repeatTypeCover = repeatTypeCover;
        this.repeatTypeListContainer = repeatTypeListContainer;
    }

    @Override
    public void onClick(View v) {
        // The base listener's handling runs before any view changes.
        super.onClick(v);
        // Hiding the other selectors first leaves the repeat-type list as the only open selector.
        scheduler.startDatePicker.setVisibility(View.GONE);
        scheduler.endDatePicker.setVisibility(View.GONE);
        scheduler.endDateSelector.setVisibility(View.GONE);
        scheduler.endFixedNrView.setVisibility(View.GONE);

        Logger.verbose("SchedulerFragment", "onClick user clicked on Repeat Type selector. Showing Repeat Type list.");

        repeatTypeList.setVisibility(View.VISIBLE);
        GuiUtils.applyBlurWindow(scheduler.getSlidingActivity(), scheduler.rootView, true, repeatTypeListContainer);
        // Slide the cover up, showing it when the animation starts
        final Animation.AnimationListener listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The cover becomes visible only when the slide begins, so it does not flash in
                // its final place before animating.
                repeatTypeCover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        ViewAnimations.slideUpFromBottom(repeatTypeCover, scheduler.getSlidingActivity(), listener);

    }
}
