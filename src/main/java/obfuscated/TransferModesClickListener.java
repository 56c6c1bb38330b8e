package obfuscated;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

/**
 * The click listener for the transfer mode picker: shows the mode list over a blurred form,
 * sliding the list layout up from the bottom.
 */
public class TransferModesClickListener extends ActivityClickListener {
    public final TransferFormFragment fragment;
    public final ListView modesList;
    public final View blurView;
    public final View modesLayout;

    public TransferModesClickListener(TransferFormFragment fragment, Activity activity, ListView modesList, View blurView, View modesLayout) {
        super(activity);
        this.fragment = fragment;
        this.modesList = modesList;
        this.blurView = blurView;
        this.modesLayout = modesLayout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Logger2.debug("TransferFormFragment", "onClick user clicked on Transfer Mode selector. Showing Transfer Mode list.");
        this.modesList.setVisibility(View.VISIBLE);
        GuiUtils.applyBlurWindow(this.fragment.getSlidingActivity(), this.fragment.rootView, true, this.blurView);
        // Slide the list layout up, showing it when the animation starts
        Animation.AnimationListener listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                modesLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        ViewAnimations.slideUpFromBottom(this.modesLayout, this.fragment.getSlidingActivity(), listener);
    }
}
