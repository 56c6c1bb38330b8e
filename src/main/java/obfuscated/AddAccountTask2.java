/*
 * Validates one account's credentials through the application's target infrastructure and reports
 * the outcome to a callback. doInBackground returns the validation output, or null if the call
 * throws. onPostExecute passes that result to the base class first, then calls onAccountAdded or
 * onAddAccountError.
 */
package obfuscated;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * AsyncTask that adds an account on the server.
 */

public class AddAccountTask2 extends BankingAsyncTask {

    public static final String TAG = AddAccountTask2.class.getSimpleName();
    /**
     * Account sent for validation; the same object is handed back to onAccountAdded on success.
     */
    public SecurityCredentials account;

    public ParserMarker callback;

    public AddAccountTask2(SlidingMenusActivity activity,
                           SecurityCredentials account,
                           ParserMarker callback, boolean forceRefresh) {
        super(activity, true, TAG);
        this.callback = callback;
        this.account = account;
        this.forceRefresh = forceRefresh;
    }


    /**
     * Passed unchanged to executeValidateCredential on each run.
     */
    public boolean forceRefresh;

    @Override
    public Object doInBackground(Object[] params) {
        ValidateCredentialOutput connectionOutput = null;
        try {
            connectionOutput = ApplicationManager.instance.getTargetInfrastructure().executeValidateCredential(activity, account, forceRefresh);
        } catch (Exception e) {
            // Any failure is only logged, so the task returns null to onPostExecute.
            Logger2.error(TAG, "doInBackground error setting PFMAddAccountAsyncTask in server", e);
        }
        return connectionOutput;
    }

    @Override
    public void onPostExecute(Object result) {
        ValidateCredentialOutput addAccountOutput = (ValidateCredentialOutput) result;
        super.onPostExecute(addAccountOutput);


        // callback must also implement AddAccountHandler, because both branches cast it.
        if (Utils.hasFlagEnabled(addAccountOutput)){
            ((AddAccountHandler) callback).onAccountAdded(account);
        } else {
            // isFatalError is read only when an output exists, so a null result is reported as not
            // fatal, with the generic accounts error text given to Utils.getErrorMessage.
            String errorToPresent = Utils.getErrorMessage(addAccountOutput, activity.getString(R.string.accountsGenericErrorText));
            ((AddAccountHandler) callback).onAddAccountError((addAccountOutput!=null && addAccountOutput.isFatalError()), errorToPresent);
        }


    }

}
