/*
 * Dismisses a payment form's open pick lists when the blur behind them is clicked: the blur goes
 * at once, while each list that is showing slides out to the bottom and becomes GONE only when its
 * own animation ends. The lists come in as varargs, so one listener can serve any number of them.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Closes the pick lists of a payment form (amounts, services): a click hides the blur at once and
 * slides every open list out, hiding it when its animation ends.
 */
public class BlurClickListener extends ActivityClickListener {
    public final BaseFragment3 fragment;
    public final View blurView;
    public final View[] listLayouts;

    public BlurClickListener(BaseFragment3 fragment, Activity activity, View blurView, View... listLayouts) {
        super(activity);
        this.fragment = fragment;
        this.blurView = blurView;
        this.listLayouts = listLayouts;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Logger2.info(this.fragment.getLogTag(), "onClick user clicked to close the list.");
        // The blur is hidden before any animation starts, so it disappears on the click even while
        // lists are still sliding.
        this.blurView.setVisibility(View.GONE);
        for (final View listLayout : this.listLayouts) {
            // Null entries and lists that are already hidden are skipped; when no lists are
            // passed, only the blur is hidden.
            if (listLayout == null || listLayout.getVisibility() != View.VISIBLE) {
                continue;
            }
            ViewAnimations.slideOutBottom(listLayout, this.fragment.getSlidingActivity(), new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is set only after the slide has played out, so the list stays visible
                    // for the whole animation.
                    listLayout.setVisibility(View.GONE);
                }
            });
        }
    }
}
