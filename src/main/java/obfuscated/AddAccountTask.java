/*
 * Requests the detail of a card transaction in the background and passes the outcome to a
 * transaction detail fragment. doInBackground asks the application manager's target infrastructure
 * for the detail using accountType and accountName, and stores the reply in result. It returns an
 * error message string, or null otherwise. If the request throws, the error is logged, result
 * stays null and null is returned. onPostExecute shows the fragment's no-messages view when it
 * gets a string. Otherwise it hides that view and hands the stored result to the fragment.
 */
package obfuscated;

import android.view.View;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class AddAccountTask extends BankingAsyncTask {
    public static final String TAG = AddAccountTask.class.getSimpleName();
    public Integer accountType;
    public String accountName;
    public EmptyCallback callbackHolder;
    public CardTransactionDetailOutput result;

    public AddAccountTask(SlidingMenusActivity activity, Integer type, String accName, EmptyCallback callback) {
        super(activity, true, AddAccountTask.TAG);
        this.accountType = type;
        this.accountName = accName;
        this.callbackHolder = callback;
    }

    @Override
    public Object doInBackground(Object[] params) {
        String[] strings = (String[]) params;
        ApplicationManager manager = this.activity.getApplicationManager();
        try {
            this.result = manager.getTargetInfrastructure().getCardTransactionDetail(this.activity, this.accountType, this.accountName);
        } catch (Exception e) {
            Logger2.log(AddAccountTask.TAG, "doInBackground error setting PFMAddAccountAsyncTask in server", e);
        }
        // An error string is returned only when a reply exists and its common service output fails
        // the flag check. The generic accounts error text is passed to getErrorMessage along with
        // that output.
        if (this.result != null && !Utils.isFlagEnabled(this.result.getCommonServiceOutput())) {
            return Utils.getErrorMessage(this.result.getCommonServiceOutput(), this.activity.getString(R.string.accountsGenericErrorText));
        }
        return null;
    }

    @Override
    public void onPostExecute(Object output) {
        // A non-null output is the error message from doInBackground. Both branches cast
        // callbackHolder to DetailCallback, so any other callback type makes the cast throw.
        String s = (String) output;
        super.onPostExecute(s);
        if (s != null) {
            AccountTransactionDetailFragment.getNoMessagesView(((AccountTransactionDetailFragment.DetailCallback) callbackHolder).fragment).setVisibility(View.VISIBLE);
        }
        else {
            AccountTransactionDetailFragment.DetailCallback callback = (AccountTransactionDetailFragment.DetailCallback) callbackHolder;
            CardTransactionDetailOutput cardTransactionDetailOutput = result;
            AccountTransactionDetailFragment.getNoMessagesView(callback.fragment).setVisibility(View.GONE);
            // cardOperation is set on the fragment before showCardDetails renders the detail
            // together with the fragment's current transaction.
            callback.fragment.cardOperation = cardTransactionDetailOutput;
            callback.fragment.showCardDetails(cardTransactionDetailOutput, callback.fragment.transaction);
        }
    }
}
