package obfuscated;

import android.os.Handler;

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
     * underneath. It is posted, so it runs after the fragment manager's work in progress: the
     * pre-login screen calls this while its view is being created.
     */
    public void navigate() {
        Logger2.info("PukNavigator", "navigate showing ConfirmPukFragment");
        new Handler().post(() -> activity.getFragmentNavigator().addContentFragment(new ConfirmPukFragment(), true));
    }
}
