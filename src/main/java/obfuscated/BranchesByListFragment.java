/*
 * Shows bank branches in a list ordered by distance from a current location. shouldGetData does
 * the view setup and creates the adapter from that location. onFragmentDataReceived handles two
 * kinds of bundle: flagged list updates, and location updates otherwise. The location survives
 * recreation through the save and restore pair. Tapping a branch opens a details fragment carrying
 * the serialized branch.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

public class BranchesByListFragment extends BaseDataFragment implements BranchesAdapter.OnBranchSelectedListener {
    public BranchesAdapter branchesAdapter;
    public ListView branchesListView;
    public LatLng currentLocation;
    public View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.screen_branches_list;
    }

    @Override
    public void onFragmentDataReceived(Bundle data) {
        super.onFragmentDataReceived(data);
        // A null bundle is logged and ignored.
        if (data == null) {
            Logger2.error("BranchesByListFragment", "onFragmentDataReceived received data=null, doing nothing.");
            return;
        }
        // The flag selects a list update. If the list key is missing, nothing changes.
        if (data.getBoolean("updateBranchesList", false)) {
            if (data.containsKey("branchesList")) {
                ArrayList branches = (ArrayList) data.getSerializable("branchesList");
                // A null or empty list swaps in the empty view and leaves the adapter's previous
                // list in place.
                if (branches == null || branches.size() <= 0) {
                    this.branchesListView.setVisibility(View.GONE);
                    this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.branchesListView.setVisibility(View.VISIBLE);
                    this.emptyView.setVisibility(View.GONE);
                    BranchesAdapter adapter = this.branchesAdapter;
                    // Replaces the adapter's list, sorts it by distance, and notifies the adapter
                    // so the list redraws.
                    adapter.branches = branches;
                    adapter.sortBranchesByDistance();
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Any bundle without the flag is read as a location. Bundle.getDouble returns 0.0 for
            // a missing key, so absent coordinates become (0, 0).
            this.currentLocation = new LatLng(data.getDouble("currentLocationLatitude"), data.getDouble("currentLocationLongitude"));
            BranchesAdapter adapter = this.branchesAdapter;
            // The adapter is null until shouldGetData has run. The stored location is passed to it
            // at creation instead.
            if (adapter != null) {
                adapter.currentLocation = this.currentLocation;
                adapter.sortBranchesByDistance();
            }
        }
    }

    @Override
    public void restoreInstanceState(Bundle in) {
        // The location is restored only when both keys exist. Otherwise the current value is kept.
        if (in.containsKey("currentLocationLatitude") && in.containsKey("currentLocationLongitude")) {
            this.currentLocation = new LatLng(in.getDouble("currentLocationLatitude"), in.getDouble("currentLocationLongitude"));
        }
        Logger2.debug("BranchesByListFragment", "restoreInstanceState lastLocation=%s", this.currentLocation);
    }

    @Override
    public void saveState(Bundle out) {
        // A null location writes nothing, which matches the two-key check on restore.
        if (this.currentLocation != null) {
            out.putDouble("currentLocationLatitude", this.currentLocation.latitude);
            out.putDouble("currentLocationLongitude", this.currentLocation.longitude);
        }
        Logger2.debug("BranchesByListFragment", "saveInstanceState outState=%s", out);
    }

    @Override
    public boolean shouldGetData(View view) {
        // The adapter starts with an empty list and the current location, which may still be null.
        this.emptyView = view.findViewById(R.id.empty_view);
        this.branchesListView = (ListView) view.findViewById(R.id.branchesList);
        this.branchesAdapter = new BranchesAdapter(getSlidingActivity(), new ArrayList<>(), this.currentLocation, this);
        this.branchesListView.setAdapter(this.branchesAdapter);
        this.branchesListView.setDivider(null);
        this.branchesListView.setDividerHeight(0);
        return false;
    }

    @Override
    public void onBranchSelected(BranchDetail detail) {
        Logger2.info("BranchesByListFragment", "updateUI user clicked to see the details of branch=%s", detail.getBranchId());
        FragmentNavigator navigator = getSlidingActivity().getFragmentNavigator();
        BranchDetailsFragment branchDetailsFragment = new BranchDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("branch", detail);
        branchDetailsFragment.setArguments(args);
        navigator.addContentFragment(branchDetailsFragment, true);
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getSerializable("branches") != null;
    }

    @Override
    public String getFragmentTag() {
        return "BranchesByListFragment";
    }
}
