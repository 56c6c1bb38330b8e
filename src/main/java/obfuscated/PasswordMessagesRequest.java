package obfuscated;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Asks the server to send the SMS code for an operation (getPasswordCredentialsPositionsEncrypted
 * with the operation's CredentialMessageInput); executed with the username. A successful answer
 * goes to notifyResult. On failure the error is shown and notifyReady runs when it is dismissed.
 */
public class PasswordMessagesRequest extends BankingAsyncTask<String, Void, CredentialMessageResponse> {
    private static final String TAG = "PasswordMessagesRequest";

    public final CredentialMessageInput input;
    public final ResourceCallback viewCallback;
    public final boolean updateTarget;
    public final boolean encrypted;

    public PasswordMessagesRequest(SlidingMenusActivity activity, CredentialMessageInput input, ResourceCallback callback,
            boolean updateTarget, boolean encrypted) {
        super(activity);
        this.input = input;
        this.viewCallback = callback;
        this.updateTarget = updateTarget;
        this.encrypted = encrypted;
    }

    @Override
    protected CredentialMessageResponse doInBackground(String... usernames) {
        try {
            return activity.getApplicationManager().getTargetInfrastructure()
                    .getPasswordCredentialsPositionsEncrypted(activity, input, usernames[0], updateTarget, encrypted);
        } catch (Exception e) {
            Logger2.error(TAG, "doInBackground error requesting credential messages", e);
            return null;
        }
    }

    @Override
    public void onPostExecute(CredentialMessageResponse result) {
        super.onPostExecute(result);
        if (result != null && !result.isErrorResponse()) {
            viewCallback.notifyResult(result);
        } else {
            activity.showAlertWithCallback(activity.getString(R.string.error_generic_title),
                    Utils.getErrorMessage(result, activity.getString(R.string.operationGenericError)),
                    new ViewStateListener(this));
        }
    }
}
