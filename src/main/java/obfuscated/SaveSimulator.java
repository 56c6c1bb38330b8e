package obfuscated;

import android.os.Bundle;
import android.view.View;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Answer of the PIN screen to a login that the bank blocked (codes -28379 and -28395): the PIN
 * login is locked here too (no retries left) and, once the alert is closed, the user is sent to the
 * locked-login screen (PukNavigator), where the PIN recovery starts.
 */
public class SaveSimulator {

    public final SlidingMenusActivity activity;

    public SaveSimulator(SlidingMenusActivity activity) {
        this.activity = activity;
    }

    public void start() {
        Logger2.warn(BalanceErrorFragment.LOG_TAG, "login blocked by the bank, locking the PIN login");
        BalanceErrorFragment.loginInProgress = false;
        activity.getApplicationManager().updatePinRetries(true);
        activity.showAlertWithCallback(null, activity.getString(R.string.loginBlockedMessage), new DialogActionListener() {
            @Override
            public void onAction(Bundle extras, View dialogView) {
                new PukNavigator(activity).navigate();
            }
        });
    }

    /** The same as {@link #start}, under the name the blocked-login dialog's button calls. */
    public void simulate() {
        start();
    }
}
