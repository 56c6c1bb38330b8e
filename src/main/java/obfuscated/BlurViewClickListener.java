/*
 * Closes the branches map's type list when its blur is tapped. If the list is showing, the map's
 * search view is made visible, and the list and blur are hidden together through
 * ViewAnimations.hideAndCollapse.
 */
package obfuscated;

import android.view.View;
import android.widget.LinearLayout;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/** A tap on the blur behind the branch type list closes the list, like its Close icon. */
public class BlurViewClickListener extends ActivityClickListener {
    public final BranchesMapFragment fragment;
    public final View blurView;
    public final View listLayout;

    public BlurViewClickListener(BranchesMapFragment fragment, SlidingMenusActivity activity, View blurView, View listLayout) {
        super(activity);
        this.fragment = fragment;
        this.blurView = blurView;
        this.listLayout = listLayout;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A tap while the list is already hidden does nothing, so the search view is left as it
        // is.
        if (listLayout.getVisibility() == View.VISIBLE) {
            ((LinearLayout) fragment.rootView.findViewById(R.id.branchesMapSearchView)).setVisibility(View.VISIBLE);
            ViewAnimations.hideAndCollapse(listLayout, blurView);
        }
    }
}
