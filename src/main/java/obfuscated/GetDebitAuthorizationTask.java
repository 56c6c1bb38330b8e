/*
 * Fetches wallet subscription information from the server in the background and passes either the
 * wallet information or an error message to a callback.
 */
package obfuscated;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class GetDebitAuthorizationTask extends BankingAsyncTask {

    public ResultCallback2<WalletInformationInfo> callback;

    public static final String TAG = GetDebitAuthorizationTask.class.getSimpleName();

    public GetDebitAuthorizationTask(SlidingMenusActivity activity, ResultCallback2<WalletInformationInfo> callback) {
        super(activity, true, TAG);
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Object... params) {
        WalletSubscriptionInfoOutput out = null;
        try {
            // Any exception is logged and leaves out null, which onPostExecute treats as an error.
            out = ApplicationManager.instance.getTargetInfrastructure().getMWalletSubscriptionInfo(activity, true, false);
        } catch (Exception ex) {
            Logger2.error(TAG, "doInBackground error setting getDebitAuthorization in server", ex);
        }
        return out;
    }

    @Override
    public void onPostExecute(Object result) {
        WalletSubscriptionInfoOutput out = (WalletSubscriptionInfoOutput) result;
        super.onPostExecute(out);

        // Success needs both the flag check on the output and non-null wallet information;
        // otherwise the error text comes from the output, with the generic error string supplied.
        // The callback must be a WalletInformationCallback, or the cast throws ClassCastException.
        if (Utils.hasFlagEnabled(out) && out.getWalletInformation() != null) {
            ((WalletInformationCallback) callback).onSuccess(out.getWalletInformation());
        } else {
            ((WalletInformationCallback) callback).onError(Utils.getErrorMessage(out, activity.getString(R.string.error_generic)));
        }
    }
}
