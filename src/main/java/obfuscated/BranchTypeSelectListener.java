package obfuscated;

import android.view.View;
import android.widget.LinearLayout;

import pt.millennium.corpApp.R;

/**
 * A branch type picked in the filter list: it becomes the checked row and the selected network,
 * the list closes and the branches of that network are loaded.
 */
public class BranchTypeSelectListener implements ActionItemAdapter.OnItemClickListener<String> {
    public final BranchesMapFragment fragment;
    public final View listLayout;
    public final View blurView;

    public BranchTypeSelectListener(BranchesMapFragment fragment, View listLayout, View blurView) {
        this.fragment = fragment;
        this.listLayout = listLayout;
        this.blurView = blurView;
    }

    @Override
    public void onItemClick(View view, Object item) {
        String network = (String) item;
        Logger2.debug("BranchesByMapFragment", "onItemClick user selected branch network=%s", network);
        fragment.selectedBranchNetwork = network;
        fragment.branchTypeAdapter.selectedValue = network;
        fragment.branchTypeAdapter.notifyDataSetChanged();
        ((LinearLayout) fragment.rootView.findViewById(R.id.branchesMapSearchView)).setVisibility(View.VISIBLE);
        ViewAnimations.hideAndCollapse(listLayout, blurView);
        fragment.loadBranches();
    }
}
