package obfuscated;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Asks the server for a silent-login token (getSilentToken) and hands it to the callback: the
 * token, or null when the call failed.
 */
public class ServiceCallTask extends BankingAsyncTask<Void, Void, String> {
    public final StringCallback callback;

    public ServiceCallTask(SlidingMenusActivity activity, StringCallback callback) {
        super(activity, true, "BankingAsyncTask");
        this.callback = callback;
    }

    @Override
    public String doInBackground(Void... params) {
        try {
            GetSilentTokenOutput output = activity.getApplicationManager().getTargetInfrastructure().getSilentToken(activity);
            if (Utils.hasFlagEnabled(output)) {
                return output.getToken();
            }
            Logger2.e("ServiceCallTask", "getSilentToken answered without success");
        } catch (Exception e) {
            Logger2.e("ServiceCallTask", "getSilentToken failed: %s", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(String token) {
        super.onPostExecute(token);
        callback.onResult(token);
    }
}
