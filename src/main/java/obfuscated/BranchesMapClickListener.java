/*
 * Handles a click that opens the branch map. It shows the branch list, sets the title, and tries
 * to give the filter header a blurred background made from a bitmap of the search layout. It then
 * slides the map view up from the bottom. The blur is best-effort: a StackOverflowError while
 * capturing or blurring is logged and skips only the blur and map snapshot. The list, title and
 * slide animation still run. The fragment's rootView and googleMap are read at click time, not
 * when the listener is built.
 */
package obfuscated;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class BranchesMapClickListener extends ActivityClickListener {

    /**
     * Read on every click for its rootView and googleMap, so both must be set before the first
     * click.
     */
    public final BranchesMapFragment fragment;
    public final ListView listView;
    public final TextView branchesTitle;
    /**
     * Kept apart from the Activity passed to the superclass. This one supplies the context for
     * blurring, the resources for the background drawable, and the context for the slide
     * animation.
     */
    public final SlidingMenusActivity activity;
    public final LinearLayout branchMapFilterHeader;
    public final View branchesMap;

    /**
     * The branchesMapSearch argument is stored as branchMapFilterHeader, the layout whose
     * searchBlurView gets the blurred background.
     */
    public BranchesMapClickListener(BranchesMapFragment fragment,
                                    Activity activity, ListView listView,
                                    TextView branchesTitle, SlidingMenusActivity slidingMenusActivity,
                                    LinearLayout branchesMapSearch, View branchesMap) {
        super(activity);
        this.fragment = fragment;
        this.listView = listView;
        this.branchesTitle = branchesTitle;
        this.activity = slidingMenusActivity;
        this.branchMapFilterHeader = branchesMapSearch;
        this.branchesMap = branchesMap;
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs before any view here changes.
        super.onClick(v);

        Logger.debug("BranchesByMapFragment", "onClick user clicked on to select a branch type.");

        listView.setVisibility(View.VISIBLE);
        GuiUtils.setHtmlFormattedText(branchesTitle, R.string.locationsBranch);

        // Looked up from the fragment's root view on every click rather than cached.
        LinearLayout searchlayout = (LinearLayout) fragment.rootView
                .findViewById(R.id.branchesMapSearchView);
        GoogleMap googleMap = fragment.googleMap;

        // Blur the search view background with a screenshot of the layout
        Bitmap blurred = null;
        Bitmap screenshot;
        // A StackOverflowError here is logged and leaves screenshot null, which skips the blur and
        // the map snapshot but not the list or the animation.
        try {
            screenshot = GuiUtils.getViewBitmap(searchlayout);
        } catch (StackOverflowError e) {
            Logger.error("GuiUtils", "applyBlurMap StackOverflowError while getting bitmap screen shot from window.");
            screenshot = null;
        }
        if (screenshot != null) {
            try {
                // If blurring overflows the stack, blurred stays null and the block below is
                // skipped.
                blurred = GuiUtils.fastBlur(activity, screenshot, 10);
            } catch (StackOverflowError e) {
                Logger.error("GuiUtils", "applyBlurMap StackOverflowError while applying blur to the window.");
            }
            if (blurred != null) {
                // The lookup is cast to LinearLayout, so searchBlurView has to be one or the click
                // throws ClassCastException.
                View blurView = (LinearLayout) branchMapFilterHeader.findViewById(R.id.searchBlurView);
                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), blurred);
                blurView.setBackground(drawable);
                // The map snapshot is requested only after the blurred background is set;
                // MapSnapshotCallback receives the header and the search layout.
                googleMap.snapshot(new MapSnapshotCallback(activity, branchMapFilterHeader, searchlayout));
            }
        }

        // Branches Map Animation
        Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The map becomes visible only when the slide begins, so it is not seen at its
                // final position before animating.
                branchesMap.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        };

        // Runs whether or not the blur step succeeded.
        ViewAnimations.slideUpFromBottom(branchesMap, activity, animListener);
    }

}
