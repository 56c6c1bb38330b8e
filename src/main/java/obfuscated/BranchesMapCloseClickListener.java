/*
 * Click handler for a close control on the branches map. After the base ActivityClickListener
 * handling, it makes the fragment's search view visible again, then hides and collapses the stored
 * view and layout through ViewAnimations.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import pt.millennium.corpApp.R;

/**
 * Hides the branch list when the user clicks on Close.
 */
public class BranchesMapCloseClickListener extends ActivityClickListener {

    public final BranchesMapFragment fragment;

    public final View view;

    public final LinearLayout layout;

    public BranchesMapCloseClickListener(BranchesMapFragment fragment, Activity activity, View v, LinearLayout layout) {
        super(activity);
        this.fragment = fragment;
        this.view = v;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Logger2.debug("BranchesByMapFragment", "onClick user clicked on Close. Hiding list.");
        ((LinearLayout)this.fragment.rootView.findViewById(R.id.branchesMapSearchView)).setVisibility(View.VISIBLE);
        ViewAnimations.hideAndCollapse(this.view, this.layout);
    }
}
