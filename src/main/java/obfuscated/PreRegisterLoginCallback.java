/*
 * Continues the pre-registration login once a navigation step reports back. When it finishes, it
 * runs a LoginTask with the stored user id and the ApplicationManager's password, and the
 * fragment's loginTaskCallback receives the result. On a failure event it logs a warning and shows
 * a cancellable alert; acting on that alert pops back to the content fragment.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Captures the login request completed.
 *
 */
public class PreRegisterLoginCallback implements NavigationCallback {

    public final PreRegisterFragment preRegisterFragment;
    public final String userId;
    public final ApplicationManager applicationManager;
    public final SlidingMenusActivity activity;

    public PreRegisterLoginCallback(PreRegisterFragment preRegisterFragment, String userId, ApplicationManager applicationManager, SlidingMenusActivity activity) {
        this.preRegisterFragment = preRegisterFragment;
        this.userId = userId;
        this.applicationManager = applicationManager;
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        BaseDataFragment fragment = this.preRegisterFragment;
        // The password is read when the step finishes, not at construction, so the value the
        // manager holds at that moment is the one used.
        fragment.executeTask(new LoginTask(fragment.getSlidingActivity(), this.preRegisterFragment.loginTaskCallback), new String[]{userId, applicationManager.getPassword()});
    }

    @Override
    public void onEvent(String executedOperation, String errorMessage) {
        Logger2.warn("PreRegisterFragment", "doLogin-operationFailed Error while logging in; errorMessage=%s", errorMessage);

        // A null error message falls back to a string resource, so the alert always has text.
        String toShow = errorMessage != null ? errorMessage : preRegisterFragment.getString(R.string.accountsCacheDataText);
        activity.showAlertWithCancel(null, toShow, new DialogActionListener() {
            @Override
            public void onAction(Bundle actionData, View dialogView) {
                Logger2.info("PreRegisterFragment", "doLogin-operationFailed-callback Login Failed, user dismissed alert, showing logged in area");
                preRegisterFragment.getSlidingActivity().getFragmentNavigator().popToContentFragment();
            }
        });
    }
}
