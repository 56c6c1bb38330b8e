package obfuscated;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Authorizes or refuses one pending operation (setOperationAuthorizationAction); executed with
 * the authorization id and the action name ("Authorize" or "Refuse"). The result is reported to
 * the listener on the UI thread.
 */
public class PendingAuthExecuteTask extends BankingAsyncTask<String, Void, ExecutionResult> {
    private static final String TAG = "PendingAuthExecuteTask";

    public final SecurityCredentials credentials;
    public final ExecutionListener listener;

    /** Receives the outcome of the action. */
    public interface ExecutionListener {
        void showExecutionResult(ExecutionResult output);

        /** sessionClosed is true when the server answered that the session expired. */
        void showExecutionError(boolean sessionClosed, String message);
    }

    public PendingAuthExecuteTask(SlidingMenusActivity activity, SecurityCredentials credentials, ExecutionListener listener) {
        super(activity, true, TAG);
        this.credentials = credentials;
        this.listener = listener;
    }

    @Override
    protected ExecutionResult doInBackground(String... params) {
        String authorizationId = params[0];
        String action = params[1];
        Logger2.info(TAG, "doInBackground authorizationId=%s action=%s", authorizationId, action);
        ApplicationManager applicationManager = activity.getApplicationManager();
        try {
            return applicationManager.getTargetInfrastructure()
                    .setOperationAuthorizationAction(activity, credentials, new String[]{authorizationId}, action);
        } catch (Exception e) {
            Logger2.error(TAG, "doInBackground error while performing action over pending authorization", e);
            return null;
        }
    }

    @Override
    public void onPostExecute(ExecutionResult output) {
        super.onPostExecute(output);
        if (Utils.hasFlagEnabled(output)) {
            listener.showExecutionResult(output);
        } else {
            listener.showExecutionError(output != null && "-1".equals(Utils.getResultCode(output)),
                    Utils.getErrorMessage(output, activity.getString(R.string.error_generic)));
        }
    }
}
