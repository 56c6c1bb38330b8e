package obfuscated;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Asks the bank to e-mail the receipt of a current account movement (askEmailMovementReceipt,
 * located by the movement's page and movement numbers). The callback gets onFinished() on success,
 * or onEvent(code, message) with the server's message (null when none came back).
 */
public class ProofSendTask extends BankingAsyncTask<String, Void, Boolean> {
    public static final String TAG = "ProofSendTask";
    public final Account account;
    public final DDATransaction transaction;
    public final NavigationCallback callback;
    public TransactionReceiptOutput receipt;

    public ProofSendTask(SlidingMenusActivity activity, Account account, DDATransaction transaction, NavigationCallback callback) {
        super(activity, true, TAG);
        this.account = account;
        this.transaction = transaction;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(String... params) {
        try {
            receipt = activity.getApplicationManager().getTargetInfrastructure().askEmailMovementReceipt(activity,
                    account.getAccountNumber(), account.getAccountSequence(), transaction.getPageNumber(), transaction.getMovNumber());
        } catch (Exception e) {
            Logger2.error(TAG, "doInBackground error asking the movement receipt", e);
        }
        return receipt != null && Utils.isFlagEnabled(receipt.getCommonServiceOutput());
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            callback.onFinished();
        } else if (receipt == null) {
            callback.onEvent(null, activity.getString(R.string.accountsConnectionErrorText));
        } else {
            CommonServiceOutput output = receipt.getCommonServiceOutput();
            callback.onEvent(Utils.getResultCode(output), Utils.getErrorMessage(output, null));
        }
    }
}
