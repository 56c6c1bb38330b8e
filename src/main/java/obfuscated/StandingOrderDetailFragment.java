/*
 * Shows the details of one standing order and offers to cancel or edit it. The account sequence,
 * transfer id, account number and next transfer date arrive through arguments or saved state;
 * loadData fetches the order and the cancellation transaction configuration, turns the order into
 * label/value rows and returns an error message or null, and updateUI then shows the rows with
 * their buttons or the empty view. Cancelling runs through startTransfer, which builds credential
 * matches from getDataForTransaction and starts CredentialTypeTask, and executeOperation, whose
 * CancelStandingOrderTask either opens the confirmation screen or re-renders this one with the
 * error.
 */
package obfuscated;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pt.millennium.corpApp.R;
import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class StandingOrderDetailFragment extends OperationFragment implements TransactionDataProvider {

    /**
     * Used as the log tag and also passed as context to the config wait and the date and end-label
     * helpers.
     */
    private static final String TAG = "StandingOrderDetailFragment";
    /**
     * Boxed, so saveState's putInt throws NullPointerException if it is still null; restoring from
     * a bundle without the key yields 0.
     */
    public Integer accountSequence;
    public String accountNumber;
    /**
     * Together with accountSequence identifies the order both for the detail fetch and for the
     * cancellation call.
     */
    public String transferID;
    /**
     * Never read from the fetched order: it comes from arguments or saved state, is shown as-is
     * and is forwarded to the confirmation screen.
     */
    public String nextTransferDate;
    public RecyclerView detailsList;
    /**
     * Null when the cancellation configuration is missing, which hides the cancel button in
     * updateUI.
     */
    public TransactionConfiguration transactionConfig;
    /**
     * Null after a failed fetch; updateUI and the cancel task's success path read it.
     */
    public StandingOrderDetail standingOrder;
    /**
     * Not saved with the instance state; loadData rebuilds it on each run.
     */
    public List<FieldValue> detailItems;
    public View buttonsView;
    public boolean operationExecuted = false;
    public View emptyView;
    public Button editButton;
    public Button cancelButton;

    @Override
    public int getLayoutId() {
        return R.layout.screen_standing_order_detail;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.operationsStandingOrderDetailTitle);
    }

    @Override
    public boolean hasSavedData(final Bundle savedInstanceState) {
        // Saved state is recognised by the accountSequence key alone.
        return savedInstanceState != null && savedInstanceState.containsKey("accountSequence");
    }

    @Override
    public void restoreInstanceState(final Bundle savedInstanceState) {
        this.accountSequence = savedInstanceState.getInt("accountSequence");
        this.accountNumber = savedInstanceState.getString("accountNumber");
        this.transferID = savedInstanceState.getString("transferID");
        this.nextTransferDate = savedInstanceState.getString("nextTransferDate");
        Logger2.debug(TAG, "restoreInstanceState accountSequence="
                + this.accountSequence
                + " accountNumber=" + this.accountNumber
                + " transferId=" + this.transferID
                + " nextTransferDate=" + this.nextTransferDate
                + " details=" + StringUtils.iterableToStringWithSpaces(this.detailItems));
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        // Null arguments leave the fields as they were; a missing accountSequence key gives 0.
        super.restoreArguments(arguments);
        if (arguments != null) {
            this.accountSequence = arguments.getInt("accountSequence");
            this.accountNumber = arguments.getString("accountNumber");
            this.transferID = arguments.getString("transferID");
            this.nextTransferDate = arguments.getString("nextTransferDate");
        }
    }

    @Override
    public void saveState(final Bundle outState) {
        // Unboxes accountSequence, so it must be set before state is saved.
        outState.putInt("accountSequence", this.accountSequence);
        outState.putString("accountNumber", this.accountNumber);
        outState.putString("transferID", this.transferID);
        outState.putString("nextTransferDate", this.nextTransferDate);
        Logger2.debug(TAG, "saveInstanceState outState=" + outState);
    }

    @Override
    public boolean shouldGetData(final View rootView) {
        // Binds the views each time the layout is inflated and returns true unconditionally.
        this.detailsList = (RecyclerView) rootView.findViewById(R.id.standingOrderDetailRecyclerView);
        this.buttonsView = rootView.findViewById(R.id.standingOrderDetailButtonsView);
        this.emptyView = rootView.findViewById(R.id.ListViewEmptyView);
        this.editButton = rootView.findViewById(R.id.RightButton);
        this.cancelButton = rootView.findViewById(R.id.LeftButton);
        this.detailsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        return true;
    }

    @Override
    public String loadData() {
        SlidingMenusActivity activity = getSlidingActivity();
        ApplicationManager applicationManager = activity.getApplicationManager();
        Logger2.debug(TAG, "getData getting standing order details for accountSequence=" +
                this.accountSequence + " transferID=" + this.transferID);
        // A fresh list per load keeps a retry from duplicating rows.
        this.detailItems = new ArrayList<>();
        // Exceptions are logged and swallowed. standingOrder is then cleared, and the success
        // check below decides the outcome.
        try {
            this.standingOrder = applicationManager.getTargetInfrastructure()
                    .getStandingOrderDetail(getSlidingActivity(), this.accountSequence, this.transferID);
        } catch (Exception e) {
            Logger2.error(TAG, "getData error; accountSequence=" + this.accountSequence +
                    " transferID=" + this.transferID, e);
            this.standingOrder = null;
        }

        String errorMsg = null;
        // On failure the response's own error message is used, with the cached-data text as the
        // fallback.
        if (!Utils.isSuccessful(standingOrder)) {
            errorMsg = Utils.getErrorMessage(standingOrder,
                    getString(R.string.accountsCacheDataText));
        } else {
            ApplicationManager applicationManager1 = getSlidingActivity().getApplicationManager();
            // Configuration tables are read next, so this waits until they are loaded.
            applicationManager1.waitForConfigsLoaded(TAG, "getData", true);
            // The cancellation ids come from integer resources and are stored in the inherited
            // transactionId (as a string) and subTransactionId, which the cancellation flow uses.
            int transID = getResources().getInteger(R.integer.standingOrderCancellationTransID);
            this.transactionId = String.valueOf(transID);
            this.subTransactionId = getResources().getInteger(R.integer.standingOrderCancellationSubTransID);
            Logger2.debug(TAG, "getData loading TransConfig for Modify Standing Order transID=%s subTransID=%s", transID, this.subTransactionId);
            this.transactionConfig =
                    applicationManager1
                            .getCacheManager()
                            .getTransConfigDescsTable()
                            .getTransactionConfiguration(transID, this.subTransactionId);
            // A missing configuration sets an error, yet the rows below are still built, so the
            // details can appear while the cancel button stays hidden.
            if (this.transactionConfig == null) {
                Logger2.error(TAG, "getData there is no TransactionConfiguration with transID=%s subTransId=%s", transID, this.subTransactionId);
                errorMsg = getString(R.string.configNotAvailable);
            } else {
                loadGenericContent(transID, this.subTransactionId);
                // Type labels are loaded before the period row below asks ScheduleUtils for one.
                ScheduleUtils.loadTypeLabels(this.transactionConfig, getActivity());
            }

            // Amount is formatted with two decimals and combined with the currency using a space
            // separator.
            String amount =
                    StringUtils
                            .appendIfNotEmpty(
                                    StringUtils.formatAmountTwoDecimals(standingOrder.getAmount()),
                                    standingOrder.getCurrency(),
                                    " ");
            this.detailItems.add(new FieldValue(getString(R.string.operationsStandingOrderDetailAmount), amount, "Text"));

            String targetAccountHeader = getString(R.string.accountIBANPrefix);
            String targetAccount;
            // objectToString lets a null target account be compared; the IBAN prefix is added only
            // when missing, e.g. with prefix P, target 123 becomes P123 while P123 is kept as it
            // is.
            if (StringUtils.objectToString(standingOrder.getTargetAccount()).startsWith(targetAccountHeader)) {
                targetAccount = standingOrder.getTargetAccount();
            } else {
                targetAccount = GeneralUtils.newBuilder(targetAccountHeader).append(standingOrder.getTargetAccount()).toString();
            }
            String formattedAccount = StringUtils.formatIban(getSlidingActivity(), targetAccount);
            this.detailItems.add(new FieldValue(getString(R.string.operationsStandingOrderDetailTargetAcc), formattedAccount, "Text"));
            this.detailItems.add(new FieldValue(getString(R.string.operationsStandingOrderDetailBenef), standingOrder.getBeneficiaryName(), "Text"));

            // The two description lines are joined with a CRLF separator.
            String targetAccountDesc = StringUtils.appendIfNotEmpty(standingOrder.getTargetAccountDescription1(),
                    standingOrder.getTargetAccountDescription2(), "\r\n");
            this.detailItems.add(new FieldValue(getString(R.string.operationsStandingOrderDetailTargetAccDesc), targetAccountDesc, "Text"));
            String period = StringUtils.objectToString(ScheduleUtils.getTypeLabel(standingOrder.getPeriodCode()));
            this.detailItems.add(new FieldValue(getString(R.string.operationsStandingOrderDetailPeriod), period, "Text"));
            String startDate = StringUtils.objectToString(StringUtils.formatDateTimeAsSlashDate(standingOrder.getTransferStartDate(), TAG, "setupDetails"));
            this.detailItems.add(new FieldValue(getString(R.string.operationsStandingOrderDetailStartDate), startDate, "Text"));
            // The end row is optional and takes both its label and its value from the returned
            // pair.
            Pair<String, String> endDate = ScheduleUtils.getEndLabelAndValue(getActivity(), standingOrder, TAG);
            if (endDate != null) {
                this.detailItems.add(new FieldValue(endDate.first, endDate.second, "Text"));
            }
            // Shows the date passed in, not one from the fetched order.
            this.detailItems.add(new FieldValue(getString(R.string.operationsStandingOrderDetailNextTransferDate), StringUtils.objectToString(this.nextTransferDate), "Text"));
            String state = StringUtils.objectToString(ScheduleUtils.getStatusText(standingOrder));
            this.detailItems.add(new FieldValue(getString(R.string.operationsStandingOrderDetailState), state, "Text"));
        }

        GeneralUtils.logDebugConcat("getData errorMsg=", errorMsg, TAG);
        // Null means success; otherwise the message explains the failure.
        return errorMsg;
    }

    @Override
    public void updateUI(final String errMsg) {
        super.updateUI(errMsg);
        // Rows are shown only when the order was fetched and produced rows; otherwise the empty
        // view replaces the list.
        if (this.standingOrder != null && !Utils.isListEmpty(this.detailItems)) {
            this.buttonsView.setVisibility(View.VISIBLE);
            this.detailsList.setAdapter(new DetailRowAdapter(this.detailItems));

            // Passed into CancelClickListener along with this fragment.
            ViewCreatedListener viewCreatedListener = new ViewCreatedListener(this);
            this.cancelButton.setTextColor(getSlidingActivity().getApplicationManager().getSecondaryColor());
            this.cancelButton.setBackgroundResource(R.drawable.header_button_grey);
            this.cancelButton.setText(getString(R.string.operationsStandingOrderDetailCancel));
            this.cancelButton.setOnClickListener(new CancelClickListener(this, viewCreatedListener));
            // Cancelling needs the cancellation configuration, so without it the button is hidden.
            if (this.transactionConfig == null) {
                this.cancelButton.setVisibility(View.GONE);
            }

            this.editButton.setTextColor(ResourceUtils.getColor(getSlidingActivity(), R.color.white));
            this.editButton.setBackgroundColor(getSlidingActivity().getApplicationManager().getSecondaryColor());
            this.editButton.setText(getString(R.string.operationsStandingOrderDetailEdit));
            // Edit is offered only when ScheduleUtils allows the order to be modified; otherwise
            // the button is removed from the layout.
            if (ScheduleUtils.canBeModified(standingOrder)) {
                this.editButton.setOnClickListener(new EditClickListener(this, getSlidingActivity()));
            } else {
                this.editButton.setVisibility(View.GONE);
            }
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.detailsList.setVisibility(View.GONE);
        }
    }

    @Override
    public String getDataForTransaction(String dataSource) {
        Logger2.info(TAG, "getDataForTransaction id=%s", dataSource);
        String transactionData = null;
        if (dataSource != null) {
            // Ids are matched case-insensitively against string resources; both currency ids yield
            // the order's currency, and an unknown or null id returns null with a warning.
            if (dataSource.equalsIgnoreCase(getString(R.string.transactionDataSourceAccountLabelId))) {
                transactionData = this.accountNumber;
                Logger2.info(TAG, "getDataForTransaction returning src account nr=%s", transactionData);
            } else if (dataSource.equalsIgnoreCase(getString(R.string.transactionDataNIBLabelId))) {
                transactionData = this.standingOrder.getTargetAccount();
                Logger2.info(TAG, "getDataForTransaction returning target account=%s", transactionData);
            } else if (dataSource.equalsIgnoreCase(getString(R.string.transactionDataAmountLabelId))) {
                transactionData = String.valueOf(this.standingOrder.getAmount());
                Logger2.info(TAG, "getDataForTransaction returning amount=%s", transactionData);
            } else if (dataSource.equalsIgnoreCase(getString(R.string.transactionDataSourceCurrencyLabelId)) ||
                    dataSource.equalsIgnoreCase(getString(R.string.transactionDataCurrencyLabelId))) {
                transactionData = this.standingOrder.getCurrency();
                Logger2.info(TAG, "getDataForTransaction returning currency=%s", transactionData);
            } else {
                Logger2.warn(TAG, "getDataForTransaction error: no transaction found with id=%s", dataSource);
            }
        } else {
            Logger2.warn(TAG, "getDataForTransaction null id received, returning null");
        }
        return transactionData;
    }

    @Override
    public void executeOperation(String userData, final SecurityCredentials securityCredentials) {
        // userData is not used; the task gets only the credentials and a null listener.
        executeTask(new CancelStandingOrderTask(getSlidingActivity(), null), securityCredentials);
    }

    @Override
    public void startTransfer(String currency, int credentialTypeId, String credentialType) {
        // credentialType is stored as the correlation id for the later steps.
        this.currency = currency;
        this.correlationId = credentialType;

        Logger2.info(TAG, "Standing Order Cancellation Step 1: getting credentials type...");

        // transactionConfig is set here, since updateUI hides the cancel button when the lookup
        // failed in loadData.
        this.transactionData = Utils.buildCredentialMatches(transactionConfig.getBoxElements(), this);
        Logger2.info(TAG, "formatConfirm-onClick User clicked to execute operation, getting credentials type");
        // The currency is the only argument handed to the credential-type lookup.
        new CredentialTypeTask(this).execute(new String[]{currency});
    }

    @Override
    public boolean isReceiptEditable() {
        return false;
    }

    @Override
    public boolean canSendReceipt() {
        return false;
    }

    /**
     * Sends the cancellation in the background and routes the result to the confirmation screen or
     * back to this screen.
     */
    public class CancelStandingOrderTask extends BaseAsyncTask<SecurityCredentials, Void, BaseServiceOutput> {

        public CancelStandingOrderTask(SlidingMenusActivity activityCallbacks, ViewCreatedListener viewCreatedListener) {
            // The viewCreatedListener argument is not kept.
            super(activityCallbacks, false);
        }

        @Override
        public BaseServiceOutput doInBackground(SecurityCredentials... args) {
            final SecurityCredentials arg = args[0];
            SlidingMenusActivity activity = getSlidingActivity();
            StandingOrderCancellationOutput output = null;
            try {
                // Credentials come from args[0]; any exception is logged and leaves output null,
                // which onPostExecute treats as a failure via isSuccessful.
                output = activity.getApplicationManager().getTargetInfrastructure().reviseStandingOrder(activity, executionStarted, arg,
                        accountSequence, transferID, "STANDING_ORDER");
            } catch (Exception e) {
                Logger2.error("CancelStandingOrderAsyncTask", "doInBackground executeOperation error", e);
            }
            return output;
        }

        @Override
        public void onPostExecute(BaseServiceOutput output) {
            super.onPostExecute(output);
            StandingOrderCancellationOutput cancellationOutput = (StandingOrderCancellationOutput) output;
            operationExecuted = Utils.isSuccessful(cancellationOutput);

            String errorMsg = null;
            if (!operationExecuted) {
                errorMsg = Utils.getErrorMessage(cancellationOutput, getString(R.string.operationGenericError));
                Logger2.debug("CancelStandingOrderAsyncTask", "onPostExecute execFailedSTWF=false and errorMsg=%s", errorMsg);
            }
            // The inherited STWF flags are copied whatever the outcome.
            execFailed = execFailedStwf;
            opSuccess = stwfDone;
            if (operationExecuted) {
                Integer resultCode = cancellationOutput.getCommonServiceOutput().getStatus();
                // Any status other than exactly 3, including none, marks the cancellation as
                // pending; e.g. null gives true, 3 false and 2 true. The null check runs first, so
                // unboxing cannot throw.
                boolean pendingExecution = resultCode == null || resultCode != 3;
                FragmentNavigator navigator = getSlidingActivity().getFragmentNavigator();
                String nextTransferDate = StandingOrderDetailFragment.this.nextTransferDate;
                String operationDoneMsg = getString(R.string.operationsStandingOrderCancelDoneInfo);
                StandingOrderDetail cancelledOrder = StandingOrderDetailFragment.this.standingOrder;
                StandingOrderConfirmDoneFragment fragment= new StandingOrderConfirmDoneFragment();
                // The confirmation screen receives the success flag, message, pending state, next
                // transfer date and the cancelled order.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOperationExecuted", true);
                bundle.putString("operationDoneMsg", operationDoneMsg);
                bundle.putBoolean("isOperationPendingExecution", pendingExecution);
                bundle.putString("nextTransferDate", nextTransferDate);
                bundle.putSerializable("standingOrderDetail", cancelledOrder);
                fragment.setArguments(bundle);
                navigator.addContentFragment(fragment, true);
            } else {
                // Re-runs updateUI with the error, which also re-binds the list and buttons from
                // the data already loaded.
                StandingOrderDetailFragment.this.updateUI(errorMsg);
            }
        }
    }
}
