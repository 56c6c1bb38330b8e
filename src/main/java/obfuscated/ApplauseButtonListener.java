/*
 * Opens the Applause kit landing page when clicked. The config given to the constructor goes into
 * the fragment's arguments under "ApplauseKitData", and the host's fragment navigator shows the
 * fragment while hiding the current content.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;

public class ApplauseButtonListener implements View.OnClickListener {
    public final AccountsFragment host;
    public final ApplauseKitConfig applauseKitData;

    public ApplauseButtonListener(AccountsFragment host, ApplauseKitConfig applauseKitData) {
        this.host = host;
        this.applauseKitData = applauseKitData;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator navigator = host.getSlidingActivity().getFragmentNavigator();
        ApplauseKitLandingPageFragment fragment = new ApplauseKitLandingPageFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("ApplauseKitData", applauseKitData);
        fragment.setArguments(arguments);
        navigator.addContentFragmentHidingOld(fragment);
    }
}
