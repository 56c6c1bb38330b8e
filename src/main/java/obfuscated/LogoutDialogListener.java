package obfuscated;

import android.os.Bundle;
import android.view.View;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/** "Yes" of the logout confirmation: logs the user out and shows the public area. */
public class LogoutDialogListener implements ViewBinder {
    public final SlidingMenusActivity activity;

    public LogoutDialogListener(SlidingMenusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(Bundle bundle, View view) {
        Logger2.info("LoggedInHeaderFragment", "logout confirmed");
        activity.getApplicationManager().getTargetInfrastructure().logout(activity.getApplicationManager());
        activity.getFragmentNavigator().overlayPublicArea();
    }
}
