/*
 * Shows one branch taken from the screen arguments: restoreArguments reads the branch, and
 * shouldGetData fills the name, address, opening hours and types straight from it, wires the
 * show-on-map button and answers false either way. getSchedule picks the opening hours that match
 * the app's language. showOnMap passes the branch position to the map page of the branches screen
 * and then goes back. saveState and restoreInstanceState are empty, so the screen depends only on
 * its arguments.
 */
package obfuscated;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import pt.millennium.corpApp.R;

/**
 * Details of one branch (the "branch" argument): name, address, opening hours in the app's
 * language and branch types. "Show on map" centres the branches map on the branch and goes back
 * to it.
 */
public class BranchDetailsFragment extends BaseDataFragment {
    public BranchDetail branch;

    @Override
    public int getLayoutId() {
        return R.layout.screen_branch_details;
    }

    @Override
    public String getFragmentTag() {
        return "BranchDetailsFragment";
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.locationsHeader);
    }

    @Override
    public void restoreArguments(Bundle args) {
        super.restoreArguments(args);
        // With no arguments, branch keeps its previous value, which is null for a new fragment.
        if (args != null) {
            branch = (BranchDetail) args.getSerializable("branch");
        }
    }

    @Override
    public boolean shouldGetData(View view) {
        // Without a branch, no view is filled and no click listener is set.
        if (branch == null) {
            return false;
        }
        ((TextView) view.findViewById(R.id.branchDetailsName)).setText(branch.getName());
        // Address lines and branch types are joined one per line; a null array gives an empty
        // text.
        String[] address = branch.getAddress();
        ((TextView) view.findViewById(R.id.branchDetailsAddress)).setText(address == null ? "" : TextUtils.join("\n", address));
        ((TextView) view.findViewById(R.id.branchDetailsSchedule)).setText(getSchedule());
        String[] types = branch.getBranchTypes();
        ((TextView) view.findViewById(R.id.branchDetailsTypes)).setText(types == null ? "" : TextUtils.join("\n", types));
        view.findViewById(R.id.branchDetailsShowOnMap).setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
            public void onClickAction() {
                showOnMap();
            }
        });
        return false;
    }

    /** The opening hours in the app's language, else the first language given. */
    public final String getSchedule() {
        LocalizedDescription[] availability = branch.getAvailability();
        // No availability at all gives an empty schedule, before availability[0] is read.
        if (availability == null || availability.length == 0) {
            return "";
        }
        String language = getSlidingActivity().getApplicationManager().getLanguageCode();
        // The first entry is the fallback when none matches. Example: with entries pt and en and
        // language EN, the en entry is picked because the comparison ignores case; with language
        // fr, the pt entry is used.
        LocalizedDescription chosen = availability[0];
        for (LocalizedDescription description : availability) {
            // Null entries and entries without a language are passed over, never matched.
            if (description != null && description.getLanguage() != null && description.getLanguage().equalsIgnoreCase(language)) {
                chosen = description;
                break;
            }
        }
        // A null chosen entry, or one without description lines, also gives an empty string;
        // otherwise the lines are joined with newlines.
        return chosen == null || chosen.getDescription() == null ? "" : TextUtils.join("\n", chosen.getDescription());
    }

    /** Hands the branch position to the map page of the branches screen, then goes back to it. */
    public final void showOnMap() {
        Bundle extras = new Bundle();
        extras.putBoolean("centerMap", true);
        extras.putDouble("centerMapLat", branch.getLatitude());
        extras.putDouble("centerMapLon", branch.getLongitude());
        // The map is asked to centre on the branch at a fixed zoom of 16.
        extras.putInt("centerMapZoom", 16);
        Fragment host = getSlidingActivity().getSupportFragmentManager().findFragmentByTag("BranchesFragment");
        // If no BranchesFragment is found under that tag, or it has no pages yet, no page is told,
        // but the screen still goes back.
        if (host instanceof BranchesFragment && ((BranchesFragment) host).pagerFragments != null) {
            for (BaseDataFragment page : ((BranchesFragment) host).pagerFragments) {
                if (page instanceof BranchesMapFragment) {
                    // Every page that is a BranchesMapFragment receives the extras, and this
                    // happens before onBackPressed runs.
                    page.onFragmentDataReceived(extras);
                }
            }
        }
        getSlidingActivity().onBackPressed();
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        return false;
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
    }

    @Override
    public void saveState(Bundle bundle) {
    }
}
