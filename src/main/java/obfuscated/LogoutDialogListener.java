package obfuscated;

import android.os.Bundle;
import android.view.View;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * "Yes" of the logout confirmation: ends the session as the inactivity logout does (the bank's
 * logout, the next PIN login through the bank, the menu closed, the public area shown).
 */
public class LogoutDialogListener implements ViewBinder {
    public final SlidingMenusActivity activity;

    public LogoutDialogListener(SlidingMenusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(Bundle bundle, View view) {
        Logger2.info("LoggedInHeaderFragment", "logout confirmed");
        activity.onInactivity();
    }
}
