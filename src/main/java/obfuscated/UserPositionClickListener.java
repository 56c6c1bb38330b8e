package obfuscated;

import android.view.View;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/** The "my position" button of the branches map: centres the map on the user (or the default). */
public class UserPositionClickListener extends ActivityClickListener {
    public final BranchesMapFragment fragment;

    public UserPositionClickListener(BranchesMapFragment fragment, SlidingMenusActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Logger2.debug("BranchesByMapFragment", "onClick user clicked to go to the current location.");
        // The map is only there once onMapReady has run.
        if (fragment.googleMap != null) {
            fragment.goToCurrentLocation();
        }
    }
}
