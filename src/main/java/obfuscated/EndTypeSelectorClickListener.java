/*
 * Click handler that opens the end type picker on a schedule screen. It hides both date pickers,
 * shows the end type list and blurs the fragment's root view around the selector. It then slides
 * the overlay up from the bottom, and the overlay becomes visible when that animation starts.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

public class EndTypeSelectorClickListener extends ActivityClickListener {

    /**
     * The end type list.
     */
    public final ListView endTypeList;
    public final View endTypeSelector;
    public final View endTypeOverlay;
    public final ScheduleFragment fragment;

    public EndTypeSelectorClickListener(ScheduleFragment fragment, Activity a, ListView endTypeList, View endTypeSelector, View endTypeOverlay) {
        super(a);
        this.fragment = fragment;
        this.endTypeList = endTypeList;
        this.endTypeSelector = endTypeSelector;
        this.endTypeOverlay = endTypeOverlay;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both date pickers are hidden first so that neither is left open beneath the end type
        // list.
        fragment.startDatePicker.setVisibility(View.GONE);
        fragment.endDatePicker.setVisibility(View.GONE);
        Logger2.debug("SchedulerFragment", "onClick user clicked on End Type selector. Showing End Type list.");
        this.endTypeList.setVisibility(View.VISIBLE);
        GuiUtils.applyBlurWindow(fragment.getSlidingActivity(), fragment.rootView, true, this.endTypeSelector);

        // Only onAnimationStart does anything: the overlay is made visible there rather than
        // before the call, so it appears only once the slide-up has begun.
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                endTypeOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Do nothing
            }
        };

        ViewAnimations.slideUpFromBottom(this.endTypeOverlay, fragment.getSlidingActivity(), animationListener);
    }
}
