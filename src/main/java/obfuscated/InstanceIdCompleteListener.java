package obfuscated;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Receives the Firebase instance id asked for when notifications are switched on, and sends its
 * token to the bank (SettingsFragment.NotificationTask). Without a token the loading dialog goes
 * and the toggle is switched back.
 */
public class InstanceIdCompleteListener implements OnCompleteListener<InstanceIdResult> {

    public final SettingsFragment fragment;

    public InstanceIdCompleteListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        if (!task.isSuccessful() || task.getResult() == null) {
            Logger2.w(SettingsFragment.TAG, "getInstanceId failed", task.getException());
            fragment.getSlidingActivity().dismissProgressDialog();
            fragment.ignoreNextToggle = true;
            fragment.notificationsToggle.performClick();
            return;
        }
        String token = task.getResult().getToken();
        fragment.executeTask(fragment.new NotificationTask(fragment.getSlidingActivity(), true), new String[]{token});
    }
}
