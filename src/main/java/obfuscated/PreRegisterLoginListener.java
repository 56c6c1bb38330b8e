/*
 * Login result listener for the pre-registration screen. A successful login navigates straight to
 * the logged-in area. Most failures show an alert, using a fixed string resource when the message
 * is blank, and go to the logged-in area once the alert's callback runs. For codes -98 and -97, it
 * instead runs a PasswordCredentialsTask with the stored username and the ApplicationManager's
 * password, reporting to the fragment's loginCallback.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class PreRegisterLoginListener implements LoginTask.LoginListener {

    public final PreRegisterFragment fragment;

    public final SlidingMenusActivity activity;

    public final String username;

    public final ApplicationManager applicationManager;

    public PreRegisterLoginListener(PreRegisterFragment fragment, KeyValueCacheHandler keyValueCache, NavigationCallback navigation, SlidingMenusActivity activity, String username, ApplicationManager applicationManager) {
        this.fragment = fragment;
        this.activity = activity;
        this.username = username;
        this.applicationManager = applicationManager;
    }

    @Override
    public void onLoginSuccess() {
        Logger2.info("PreRegisterFragment", "doLogin-operationSuccess: Logging in done, going to main screen");
        this.fragment.getSlidingActivity().getFragmentNavigator().showLoggedInArea();
    }

    @Override
    public void onLoginError(String s, String string) {
        Logger2.error("PreRegisterFragment", "doLogin-operationFailed Error while logging in; errorCode=%s, errorMessage=%s", s, string);
        // Codes are compared ignoring case, and a null code fails both comparisons, so it takes
        // the alert path.
        if (!"-98".equalsIgnoreCase(s) && !"-97".equalsIgnoreCase(s)) {
            // A blank message is replaced by the accountsCacheDataText resource; for example, an
            // error whose message is "" shows that resource text instead.
            string = StringUtils.isBlank(string) ? this.fragment.getString(R.string.accountsCacheDataText) : string;
            Logger2.error("PreRegisterFragment", "operationFailed Error while logging in, displaying error message=%s", string);
            this.activity.showAlertWithCancel(null, string, new ViewBinder() {
                @Override
                public void bindView(Bundle bundle, View view) {
                    Logger2.info("PreRegisterFragment",
                            "doLogin-operationFailed-callback Login Failed, user dismissed alert, showing logged in area");
                    PreRegisterLoginListener.this.fragment.getSlidingActivity().getFragmentNavigator().showLoggedInArea();
                }
            });
            return;
        }
        // Error codes -98 and -97 require the credentials to be submitted again
        this.fragment.executeTask(new PasswordCredentialsTask(this.activity, s, this.fragment.loginCallback), new String[]{this.username, this.applicationManager.getPassword()});
    }
}
