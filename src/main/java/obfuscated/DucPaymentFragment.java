/*
 * loadData picks the paying account from the cached accounts and stores it in the draft, and
 * updateUI shows it. shouldGetData pre-fills the fields when an existing draft is being edited,
 * and wires the centre button to confirm. confirm checks the input, writes the NIF, DUC number and
 * amount into the draft, and starts DucSimulationTask. Its onPostExecute either shows an alert or
 * opens the confirm screen. The draft and isEditingDraft survive a recreation through saveState
 * and restoreInstanceState. The draft must already be set from the arguments or the saved state
 * before loadData or confirm runs.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * DUC (single collection document) payment form: the payer's NIF, the DUC number and the amount
 * are paid from the first current account. Confirming simulates the payment on the server
 * (simulateDucPayment); a valid simulation, whose PayerName is kept in the draft, goes to
 * {@link PaymentDucConfirmDoneFragment}, which asks the credentials and executes it.
 */
public class DucPaymentFragment extends BaseDataFragment {
    public View rootView;
    public AccountPaymentRequest draft;
    public boolean isEditingDraft;
    public ArrayList<Account> sourceAccounts;

    /** Simulates the DUC payment of the draft; the result is null when the call failed. */
    public class DucSimulationTask extends BaseAsyncTask {
        /**
         * This is set only when the call failed with an HttpResponseException, an HTTP error
         * status. Any other exception leaves it false, so the server or generic message is shown
         * instead.
         */
        public boolean connectionError;

        public DucSimulationTask() {
            super(DucPaymentFragment.this.getSlidingActivity(), true);
        }

        @Override
        public Object doInBackground(Object... params) {
            ApplicationManager manager = getSlidingActivity().getApplicationManager();
            try {
                // The reference goes to the server as text. For example, a reference held as 123
                // is sent as "123". The account sequence comes from the account that loadData
                // chose.
                return manager.getTargetInfrastructure().simulateDucPayment(getSlidingActivity(), draft.account.getAccountSequence(), draft.nif, String.valueOf(draft.reference), draft.amount);
            }
            catch (Exception e) {
                Logger2.info("DucPaymentFragment", "doInBackground error while calling simulateDucPayment", e);
                connectionError = e instanceof HttpResponseException;
                return null;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            PaymentSimulationOutput output = (PaymentSimulationOutput) result;
            SlidingMenusActivity activity = getSlidingActivity();
            if (!Utils.isValidResult(output)) {
                // The connection text is used only after an HTTP error status. Otherwise the
                // server's message is shown, falling back to the payments generic text.
                String message = connectionError ? getString(R.string.accountsConnectionErrorText) : Utils.getErrorMessage(output, getString(R.string.paymentsGenericErrorText));
                activity.showAlert(null, message);
                return;
            }
            // The payer name returned by the simulation is stored in the draft. The confirm screen
            // and the payment that follows read it from there.
            draft.entityStr = (String) output.fields.get("PayerName");
            PaymentDucConfirmDoneFragment confirmFragment = new PaymentDucConfirmDoneFragment();
            Bundle args = new Bundle();
            args.putSerializable("paymentDraft", draft);
            // a DUC is paid to the state: the confirmation takes the state payments' configuration and type (14)
            args.putSerializable("paymentConfiguration", activity.getApplicationManager().getCacheManager().getTransConfigDescsTable()
                    .getTransactionConfiguration(getResources().getInteger(R.integer.paymentsStateTransID), getResources().getInteger(R.integer.paymentsStateSubTransID)));
            args.putInt("paymentType", 14);
            confirmFragment.setArguments(args);
            activity.getFragmentNavigator().addContentFragment(confirmFragment, true);
        }
    }

    @Override
    public void restoreArguments(Bundle args) {
        super.restoreArguments(args);
        // Null arguments leave the draft and the editing flag as they were.
        if (args != null) {
            draft = (AccountPaymentRequest) args.getSerializable("paymentDraft");
            isEditingDraft = args.getBoolean("isEditingDraft");
        }
    }

    @Override
    public boolean shouldGetData(View root) {
        this.rootView = root;
        final EditText nifText = (EditText) root.findViewById(R.id.paymNif);
        final EditText ducText = (EditText) root.findViewById(R.id.paymDucNumber);
        final EditText amountText = (EditText) root.findViewById(R.id.paymAmount);
        // Fields are pre-filled only when an existing draft is being edited. A null reference or
        // amount leaves its field empty. An amount is shown with two decimals.
        if (isEditingDraft) {
            nifText.setText(draft.nif);
            ducText.setText(draft.reference == null ? "" : String.valueOf(draft.reference));
            amountText.setText(draft.amount == null ? "" : StringUtils.formatAmountTwoDecimals(draft.amount));
        }
        root.findViewById(R.id.ButtonCenter).setOnClickListener(new ActivityClickListener(getActivity()) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // The three texts are read when the button is clicked, not when the listener is
                // set, so the values typed last are the ones confirmed.
                confirm(nifText.getText().toString(), ducText.getText().toString(), amountText.getText().toString());
            }
        });
        return true;
    }

    /** Checks the typed values into the draft and, when they are complete, simulates the payment. */
    public void confirm(String nif, String ducNumber, String amount) {
        SlidingMenusActivity activity = getSlidingActivity();
        // The checks run in order. First comes a missing paying account, which happens when no
        // current account in the default currency exists, and then any empty field. Each of these
        // shows the generic error.
        if (draft.account == null || StringUtils.isNullOrEmpty(nif) || StringUtils.isNullOrEmpty(ducNumber) || StringUtils.isNullOrEmpty(amount)) {
            activity.showAlert(null, getString(R.string.paymentsGenericErrorText));
            return;
        }
        // Any NIF status other than VALID stops here with the invalid-NIF text, and the draft is
        // left unchanged.
        if (AppUtils.validateNif(nif, activity) != NifStatus.VALID) {
            activity.showAlert(null, getString(R.string.paymentsInvalidNIF));
            return;
        }
        // The draft is changed only after both checks pass.
        draft.nif = nif;
        // Long.valueOf keeps only the numeric value. For example, "0123" becomes 123, so leading
        // zeros of the DUC number are not kept.
        draft.reference = Long.valueOf(ducNumber);
        draft.amount = StringUtils.parseAmountToDouble(amount);
        executeTask(new DucSimulationTask(), new Object[0]);
    }

    /** Loads the current accounts in the default currency from the cache; the first one pays. */
    @Override
    public String loadData() {
        ApplicationManager manager = getSlidingActivity().getApplicationManager();
        AccountListOutput accounts = manager.getCacheManager().getAccountsTable().getAccounts();
        sourceAccounts = new ArrayList<Account>();
        if (accounts != null && !Utils.isArrayEmpty(accounts.getAccounts())) {
            String defaultCurrency = getString(R.string.defaultCurrency);
            for (Account acc : accounts.getAccounts()) {
                // An account is kept only if it is a current account and its currency equals the
                // default currency, ignoring case.
                if (AppUtils.isCurrentAccount2(acc) && defaultCurrency.equalsIgnoreCase(acc.getCurrency())) {
                    sourceAccounts.add(acc);
                }
            }
        }
        // The sorted order decides the paying account, because the first account after sorting is
        // the one taken below.
        sourceAccounts = AppUtils.sortAccounts(getSlidingActivity(), sourceAccounts);
        // An account already in a restored or edited draft is kept. With no matching account the
        // draft's account stays null, and confirm then refuses to continue.
        if (draft.account == null && !sourceAccounts.isEmpty()) {
            draft.account = sourceAccounts.get(0);
        }
        return null;
    }

    @Override
    public void updateUI(String errorMsg) {
        super.updateUI(errorMsg);
        TextView accountView = (TextView) rootView.findViewById(R.id.paymSrcAccSection);
        // The account field is left empty when no paying account was found.
        accountView.setText(draft.account == null ? "" : draft.account.getDescription());
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.operationsPayDUC);
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        // Saved state counts only when it holds a draft, since restoreInstanceState reads the
        // draft from it.
        return savedInstanceState != null && savedInstanceState.getSerializable("paymentDraft") != null;
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        draft = (AccountPaymentRequest) savedInstanceState.getSerializable("paymentDraft");
        isEditingDraft = savedInstanceState.getBoolean("isEditingDraft");
    }

    @Override
    public void saveState(Bundle outState) {
        // The whole draft is stored, including the NIF, reference, amount and payer name set by
        // confirm and the simulation, so a recreated screen can continue from them.
        outState.putSerializable("paymentDraft", draft);
        outState.putBoolean("isEditingDraft", isEditingDraft);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_payment_duc;
    }

    @Override
    public String getFragmentTag() {
        return "DucPaymentFragment";
    }
}
