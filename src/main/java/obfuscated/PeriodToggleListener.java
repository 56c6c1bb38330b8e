/*
 * Opens the period chooser on a tap, in a fixed order: the parent's click handling runs first,
 * then the list is made visible, the fragment's root view is blurred into the blur view, and
 * finally the bottom panel slides up.
 */
package obfuscated;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Period selector of the contact request screen: blurs the screen and slides the period list up
 * from the bottom; the panel becomes visible when the slide starts.
 */
public class PeriodToggleListener extends ActivityClickListener {
    public final ContactRequestFragment fragment;
    public final SlidingMenusActivity slidingActivity;
    public final ListView listView;
    public final View blur;
    public final View bottomLayout;

    public PeriodToggleListener(ContactRequestFragment fragment, SlidingMenusActivity activity, ListView listView, View blur, View bottomLayout) {
        super(activity);
        this.fragment = fragment;
        this.slidingActivity = activity;
        this.listView = listView;
        this.blur = blur;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        listView.setVisibility(View.VISIBLE);
        GuiUtils.applyBlurWindow(slidingActivity, fragment.rootView, false, blur);
        ViewAnimations.slideUpFromBottom(bottomLayout, slidingActivity, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Until this runs the panel keeps its earlier visibility, so a hidden panel is not
                // drawn in its final place before its first animated frame.
                bottomLayout.setVisibility(View.VISIBLE);
            }

            // Repeat and end need no work: nothing in this listener hides the panel or removes the
            // blur again once the slide has finished.
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }
}
