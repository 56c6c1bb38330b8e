/*
 * Submits a login in the background and routes the outcome on the UI thread. doInBackground calls
 * loginUpdate with two credential strings and the stored username, then saves the returned status
 * flag in the session cache; onPostExecute either reports success and shows the left menu or hands
 * an error message to the callback.
 */
package obfuscated;

import android.os.Bundle;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class PasswordCredentialsTask extends BankingAsyncTask {

    public static final String TAG = PasswordCredentialsTask.class.getSimpleName();

    public String username;
    public NavigationCallback doLoginFinishedCallback;

    public PasswordCredentialsTask(SlidingMenusActivity activity, String username, NavigationCallback callback) {
        super(activity, true, TAG);
        this.username = username;
        this.doLoginFinishedCallback = callback;
    }

    @Override
    public Object doInBackground(Object[] params) {

        // params must be an actual String array holding at least two credential strings; this cast
        // runs outside the try, while indexing errors inside it are logged.
        String[] passwordCredentials = (String[]) params;

        ApplicationManager app = (ApplicationManager)activity.getApplication();
        LoginOutput outputObj = null;
        try {
            // SUBMITTING (LOGIN)
            outputObj = app.getTargetInfrastructure().loginUpdate(activity, passwordCredentials[0], passwordCredentials[1], username);
            String flag = outputObj.getStatus().getFlag();
            app.getCacheManager().getSessionCache().setFlag(flag);
        } catch(Exception e) {
            Logger2.logException(TAG, "doInBackground error in getPasswordCredentialsPositions", e);
        }

        // Null is returned when loginUpdate throws; if only the flag step fails, the output is
        // still returned.
        return outputObj;
    }

    @Override
    public void onPostExecute(Object temp) {
        LoginOutput loginOutput = (LoginOutput) temp;
        super.onPostExecute(loginOutput);

        // On success the callback runs before the fragment is shown with updateUI set.
        if(Utils.hasFlagEnabled(loginOutput)) {
            Logger2.logInfo(TAG, "Login success");
            doLoginFinishedCallback.onFinished();
            Bundle b = new Bundle();
            b.putBoolean("updateUI", true);
            activity.showFragment("LeftMenuFragment", b);
        } else {
            Logger2.logError(TAG, GeneralUtils.newBuilder("Login error code: ").append(Utils.getResultCode(loginOutput)).toString());
            doLoginFinishedCallback.onEvent(null, Utils.getErrorMessage(loginOutput, activity.getString(R.string.accountsCacheDataText)));
        }
    }
}
