/*
 * Fetches one page of account operations in the background and reports the result to a
 * DraftCallback. doInBackground reads the page number from the first task argument and the page
 * size from the ApplicationManager. It also reads the label, codes and date range of the optional
 * filter, then calls getOperationsList on the target infrastructure. Any exception is logged and
 * null is returned. onPostExecute turns a failed output into an error message; otherwise it passes
 * the operation list and the MorePages flag to the listener.
 */
package obfuscated;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class OperationsPendingTask extends BankingAsyncTask {
    public static final String TAG = OperationsPendingTask.class.getSimpleName();
    public DraftCallback listener;
    public String[] accountIds;
    public String accountNumber;
    public PaymentParams filter;

    public OperationsPendingTask(SlidingMenusActivity bankingMainActivity, String accountNumber, DraftCallback listener) {
        super(bankingMainActivity, true, "BankingAsyncTask");
        this.listener = listener;
        this.accountNumber = accountNumber;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Every task argument must be an Integer, or Arrays.copyOf throws ArrayStoreException, and
        // pages[0] needs at least one argument.
        Integer[] pages = Arrays.copyOf(params, params.length, Integer[].class);
        ApplicationManager manager = this.activity.getApplicationManager();
        int pageSize = manager.getAccountMovementsPageSize();
        int page = pages[0];
        // A null id list is replaced by an empty array before the call.
        this.accountIds = this.accountIds == null ? new String[0] : this.accountIds;
        Integer[] codes = null;
        Date startDate = null;
        Date endDate = null;
        String movementDescription = null;
        // The label is used whenever a filter is set, but codes and dates only when the filter is
        // not empty. An empty codes array stays null.
        if (this.filter != null) {
            movementDescription = this.filter.getLabel();
            if (!this.filter.isEmpty()) {
                if (!Utils.isArrayEmpty(this.filter.getCodes())) {
                    codes = this.filter.getCodes();
                }

                startDate = this.filter.startDate;
                endDate = this.filter.endDate;
            }
        }

        OperationsListOutput operationsListOutput = null;

        try {
            operationsListOutput = manager.getTargetInfrastructure().getOperationsList(this.activity, startDate, endDate, null, null, codes,
                    null, null, null, movementDescription, this.accountIds, page, pageSize, "All", this.accountNumber);
        }
        catch (Exception e) {
            // The exception is not rethrown, so onPostExecute receives null in this case.
            Logger2.error(TAG, "doInBackground error setting OperationsPendingAsyncTask in server", e);
        }

        return operationsListOutput;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        String error = null;
        OperationsListOutput output = (OperationsListOutput) result;
        if (!Utils.hasFlagEnabled(output)) {
            error = Utils.getErrorMessage(output, this.activity.getString(R.string.accountsGenericErrorText));
        }

        if (error == null && this.listener != null) {
            // Operations is read as an OperationDetails array and copied into a new, modifiable
            // list.
            ArrayList operations = new ArrayList<>(Arrays.asList((OperationDetails[]) output.fields.get("Operations")));
            Object morePages = output.fields.get("MorePages");
            // If MorePages is still raw text, GeneralUtils.putBooleanAndParse converts it before
            // it is passed on as a Boolean.
            if (morePages instanceof String) {
                String text = (String) morePages;
                morePages = GeneralUtils.putBooleanAndParse(text, output.fields, "MorePages", text);
            }
            this.listener.onResult(operations, (Boolean) morePages);
        } else if (this.listener != null) {
            this.listener.onError(error);
        }
    }

    /**
     * This constructor also sets the account ids and the filter. The three-argument one leaves
     * both null, so no filter applies and an empty id array is sent.
     */
    public OperationsPendingTask(SlidingMenusActivity activity, String accountNumber, String[] accountIds, DraftCallback listener, PaymentParams filter) {
        super(activity, true, "BankingAsyncTask");
        this.accountNumber = accountNumber;
        this.listener = listener;
        this.accountIds = accountIds;
        this.filter = filter;
    }
}
