package obfuscated;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Sends the user from the PIN login to the PUK confirmation screen (used when no PIN retries
 * are left).
 */
public class PukNavigator {
    public final SlidingMenusActivity activity;

    public PukNavigator(SlidingMenusActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the PUK confirmation screen over the public area, keeping the pre-login screen
     * underneath.
     */
    public void navigate() {
        Logger2.info("PukNavigator", "navigate showing ConfirmPukFragment");
        activity.getFragmentNavigator().addContentFragment(new ConfirmPukFragment(), true);
    }
}
