/*
 * Shows a standing-order change in two states on one layout: a confirmation view before it runs
 * and a result view after, switched by isOperationExecuted. Arguments and saved state fill the
 * order detail and the transaction configuration. shouldGetData then records the root view and
 * transaction ids, which loadData uses to fetch generic content. updateUI picks the visible layout
 * and has each bind method write into either the confirm or the done copy of its row. Confirming
 * requests credentials: transaction data is built through getDataForTransaction, and the
 * credentials then drive ModifyStandingOrderTask. Its result decides between an error alert, a
 * retry, navigation to another fragment, or a redraw in the done or pending state.
 */
package obfuscated;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class StandingOrderConfirmDoneFragment extends BaseDetailsFragment implements TransactionDataProvider {
    /**
     * A preformatted string taken from the arguments and shown unchanged by bindNextTransferDate.
     */
    public String nextTransferDate;
    /**
     * Set in shouldGetData. Every bind method and updateUI look up views through it, so it must be
     * set before they run.
     */
    public View rootView;
    /**
     * Saved and restored under the key "transferID" and sent with the modify request to identify
     * the order.
     */
    public String transferId;
    /**
     * Kept so that onDestroy can cancel a request that is still running. Each executeOperation
     * call replaces it.
     */
    public StandingOrderConfirmDoneFragment.ModifyStandingOrderTask modifyTask;
    /**
     * Set after a result when the operation ran but its status is not 3. It makes updateInfoIcon
     * show the pending icon and text ahead of any other case.
     */
    public boolean isOperationPendingExecution = false;
    /**
     * The main state switch. It selects the Done views over the Conf views, the header title and
     * the disclaimer type. Once true it hides the confirm button and makes back navigation return
     * to the list.
     */
    public boolean isOperationExecuted = false;
    /**
     * Message shown in the info area after execution. updateInfoIcon substitutes a default text
     * when it is empty.
     */
    public String operationDoneMessage;
    public String accountNumber;
    /**
     * Source of every displayed value and every field of the modify request. restoreArguments
     * reads its amount without a null check, so the arguments must contain it.
     */
    public StandingOrderDetail standingOrderDetail;
    /**
     * Supplies the transaction ids, credential box elements and disclaimer labels. Without it
     * requestCredentials starts nothing, and updateUI's disclaimer fallback reads its labels.
     */
    public TransactionConfiguration transConfig;

    /**
     * Static bridge that lets the anonymous click listener reach the inherited
     * toggleOperationDetails.
     */
    public static void toggleDetails(StandingOrderConfirmDoneFragment fragment, View detailsView, TextView toggleView) {
        fragment.toggleOperationDetails(detailsView, toggleView);
    }

    /**
     * After execution, going back trims navigation to the StandingOrderListFragment and returns
     * true. Before execution it returns false.
     */
    @Override
    public boolean isRetainable() {
        if (this.isOperationExecuted) {
            Logger2.info("StandingOrderConfirmDoneFragment", "onBackPressed going back to Standing Order List fragment.");
            this.getSlidingActivity().getFragmentNavigator().removeFragmentsTill("StandingOrderListFragment", false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void requestCredentials() {
        super.requestCredentials();
        // Nothing starts without a transConfig. transactionData must be built before the
        // credential-type task runs with the order's currency.
        if (this.transConfig != null) {
            Logger2.info("StandingOrderConfirmDoneFragment", "requestAuthenticationType Executing operation, getting transaction data... tid=%s subtid=%s", this.transConfig.getTransactionId(), this.transConfig.getSubTransactionId());
            // Passes this fragment as the TransactionDataProvider, so every box element's value is
            // looked up through getDataForTransaction.
            this.transactionData = ResponseUtils.buildCredentialMatches(this.transConfig.getBoxElements(), this);
            Logger2.info("StandingOrderConfirmDoneFragment", "formatConfirm-onClick User clicked to execute operation, getting credentials type");
            String currency = this.standingOrderDetail.getCurrency();
            (new CredentialTypeTask(this)).execute(new String[]{currency});
        }

    }

    /**
     * Every bind method follows the same pattern: it builds one text and writes it under a fixed
     * title into the Done row once executed, or into the Conf row otherwise. Here the currency is
     * appended to the formatted amount with a space separator.
     */
    public void bindAmount() {
        String amountText = StringUtils.formatAmountTwoDecimals(this.standingOrderDetail.getAmount());
        amountText = StringUtils.appendIfNotEmpty(amountText, this.standingOrderDetail.getCurrency(), " ");
        if (this.isOperationExecuted) {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdDoneAmount), R.string.operationsStandingOrderDetailAmount, amountText);
        } else {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdConfAmount), R.string.operationsStandingOrderDetailAmount, amountText);
        }

    }

    public void bindBeneficiary() {
        // objectToString lets the row be filled even when the detail has no beneficiary name.
        String beneficiary = StringUtils.objectToString(this.standingOrderDetail.getBeneficiaryName());
        if (this.isOperationExecuted) {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdDoneBenef), R.string.operationsStandingOrderDetailBenef, beneficiary);
        } else {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdConfBenef), R.string.operationsStandingOrderDetailBenef, beneficiary);
        }

    }

    public void bindNextTransferDate() {
        // Reads the separate nextTransferDate argument rather than a field of the order detail.
        String dateText = StringUtils.objectToString(this.nextTransferDate);
        if (this.isOperationExecuted) {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdDoneNextTransferDate), R.string.operationsStandingOrderDetailNextTransferDate, dateText);
        } else {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdConfNextTransferDate), R.string.operationsStandingOrderDetailNextTransferDate, dateText);
        }

    }

    public void bindPeriod() {
        // The period code is shown through its label from ScheduleUtils, not as the raw code.
        String periodText = StringUtils.objectToString(ScheduleUtils.getTypeLabel(this.standingOrderDetail.getPeriodCode()));
        if (this.isOperationExecuted) {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdDonePeriod), R.string.operationsStandingOrderDetailPeriod, periodText);
        } else {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdConfPeriod), R.string.operationsStandingOrderDetailPeriod, periodText);
        }

    }

    @Override
    public void restoreArguments(Bundle bundle) {
        super.restoreArguments(bundle);
        if (bundle != null) {
            this.accountSequence = bundle.getInt("accountSequence", 0);
            this.accountNumber = bundle.getString("accountNumber");
            this.transferId = bundle.getString("transferID");
            this.nextTransferDate = bundle.getString("nextTransferDate");
            this.standingOrderDetail = (StandingOrderDetail)bundle.getSerializable("standingOrderDetail");
            this.transConfig = (TransactionConfiguration)bundle.getSerializable("transConfig");
            this.isOperationPendingExecution = bundle.getBoolean("isOperationPendingExecution", false);
            this.isOperationExecuted = bundle.getBoolean("isOperationExecuted", false);
            this.operationDoneMessage = bundle.getString("operationDoneMsg");
            // Copies the amount into the inherited amount field. This throws if the bundle carried
            // no standingOrderDetail.
            this.amount = this.standingOrderDetail.getAmount();
        }

    }

    /**
     * Unlike the other rows, both the title and the value come from ScheduleUtils. The row is
     * hidden when that helper returns no pair.
     */
    public void bindEndDate() {
        View endView;
        if (this.isOperationExecuted) {
            endView = this.rootView.findViewById(R.id.standOrdDoneEnd);
        } else {
            endView = this.rootView.findViewById(R.id.standOrdConfEnd);
        }

        Pair<String, String> endLabelAndValue = ScheduleUtils.getEndLabelAndValue(this.getActivity(), this.standingOrderDetail, "StandingOrderConfirmDoneFragment");
        if (endLabelAndValue == null) {
            Logger2.debug("StandingOrderConfirmDoneFragment", "formatScheduleEnd no end scheduling to display");
            endView.setVisibility(View.GONE);
        } else {
            ViewUtils.setTitleAndValue(endView, endLabelAndValue.first, endLabelAndValue.second);
        }

    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
        super.restoreInstanceState(bundle);
        this.accountSequence = bundle.getInt("accountSequence", 0);
        this.accountNumber = bundle.getString("accountNumber");
        this.transferId = bundle.getString("transferID");
        this.nextTransferDate = bundle.getString("nextTransferDate");
        this.transConfig = (TransactionConfiguration)bundle.getSerializable("transConfig");
        Logger2.debug("StandingOrderConfirmDoneFragment", "restoreInstanceState srcAccountSequence=%s accountNumber=%s transferId=%s standingOrderDetail=%s", this.accountSequence, this.accountNumber, this.transferId, this.standingOrderDetail);
    }

    /**
     * Only the done layout gets the show/hide toggle. It is tinted with the application's main
     * colour, and a click expands or collapses the details panel.
     */
    public void bindShowHideDetails() {
        if (this.isOperationExecuted) {
            ApplicationManager manager = this.getSlidingActivity().getApplicationManager();
            TextView toggleView = (TextView)this.rootView.findViewById(R.id.standOrdDoneShowHideDetails);
            toggleView.setTextColor(manager.getMainColor());
            LinearLayout detailsView = (LinearLayout)this.rootView.findViewById(R.id.standOrdDoneDetails);
            toggleView.setOnClickListener(
                    new ActivityClickListener(this.getSlidingActivity()) {
                        @Override
                        public void onClick(View view) {
                            // The listener's own onClick runs first, then the details are toggled.
                            super.onClick(view);
                            StandingOrderConfirmDoneFragment.toggleDetails(StandingOrderConfirmDoneFragment.this, detailsView, toggleView);
                        }
                    }
            );
        }

    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putInt("accountSequence", this.accountSequence);
        bundle.putString("accountNumber", this.accountNumber);
        bundle.putString("transferID", this.transferId);
        bundle.putString("nextTransferDate", this.nextTransferDate);
        bundle.putSerializable("standingOrderDetail", this.standingOrderDetail);
        bundle.putSerializable("transConfig", this.transConfig);
        super.saveState(bundle);
    }

    public void bindStartDate() {
        // The transfer start date is converted to a slash-separated date. The fragment tag and
        // method name are passed only for the helper's logging.
        String startDate = StringUtils.objectToString(StringUtils.formatDateTimeAsSlashDate(this.standingOrderDetail.getTransferStartDate(), "StandingOrderConfirmDoneFragment", "formatStartDate"));
        if (this.isOperationExecuted) {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdDoneStartDate), R.string.operationsStandingOrderDetailStartDate, startDate);
        } else {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdConfStartDate), R.string.operationsStandingOrderDetailStartDate, startDate);
        }

    }

    public void bindState() {
        // The status text is derived from the whole detail, not from a single field.
        String stateText = StringUtils.objectToString(ScheduleUtils.getStatusText(this.standingOrderDetail));
        if (this.isOperationExecuted) {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdDoneState), R.string.operationsStandingOrderDetailState, stateText);
        } else {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdConfState), R.string.operationsStandingOrderDetailState, stateText);
        }

    }

    /**
     * Makes sure the target account carries the IBAN prefix from resources. An account already
     * starting with it is kept as is; any other account gets the prefix prepended. The result is
     * then formatted as an IBAN.
     */
    public void bindTargetAccount() {
        String ibanPrefix = this.getString(R.string.accountIBANPrefix);
        String targetAccount;
        if (StringUtils.objectToString(this.standingOrderDetail.getTargetAccount()).startsWith(ibanPrefix)) {
            targetAccount = this.standingOrderDetail.getTargetAccount();
        } else {
            targetAccount = StringBuilderUtils.newBuilder(ibanPrefix).append(this.standingOrderDetail.getTargetAccount()).toString();
        }

        String formattedAccount = StringUtils.formatIban(this.getSlidingActivity(), targetAccount);
        if (this.isOperationExecuted) {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdDoneTargetAccount), R.string.operationsStandingOrderDetailTargetAcc, formattedAccount);
        } else {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdConfTargetAccount), R.string.operationsStandingOrderDetailTargetAcc, formattedAccount);
        }

    }

    public void bindDescription() {
        // Joins the two description lines with a CRLF separator.
        String description = StringUtils.appendIfNotEmpty(this.standingOrderDetail.getTargetAccountDescription1(), this.standingOrderDetail.getTargetAccountDescription2(), "\r\n");
        if (this.isOperationExecuted) {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdDoneDesc), R.string.operationsStandingOrderDetailTargetAccDesc, description);
        } else {
            ViewUtils.setTitleResourceAndValue(this.rootView.findViewById(R.id.standOrdConfDesc), R.string.operationsStandingOrderDetailTargetAccDesc, description);
        }

    }

    @Override
    public void updateUI(String errorMsg) {
        Logger2.debug("StandingOrderConfirmDoneFragment", "updateUI starting with isOperationExecuted=%s errorMsg=%s", this.isOperationExecuted, errorMsg);
        View confirmLayout = this.rootView.findViewById(R.id.standOrdConfDetailsLayout);
        View doneLayout = this.rootView.findViewById(R.id.standOrdDoneDetailsLayout);
        if (this.isOperationExecuted || this.forceDoneLayout) {
            confirmLayout.setVisibility(View.GONE);
            doneLayout.setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.standOrdBanner);
            this.addCampaignBanner();
        } else {
            confirmLayout.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.GONE);
        }

        this.updateInfoIcon(this.operationDoneMessage);
        this.bindAmount();
        this.bindTargetAccount();
        this.bindBeneficiary();
        this.bindDescription();
        this.bindPeriod();
        this.bindStartDate();
        this.bindEndDate();
        this.bindNextTransferDate();
        this.bindState();
        View confirmButton = this.rootView.findViewById(R.id.standOrdConfirmButton);
        // The button is only hidden here. Nothing in this method shows it again.
        if (this.isOperationExecuted) {
            Logger2.info("StandingOrderConfirmDoneFragment", "formatConfirm isOperationExecuted=true, hiding confirm");
            confirmButton.setVisibility(View.GONE);
        }

        View disclaimerView;
        String disclaimerType;
        if (this.isOperationExecuted) {
            disclaimerView = this.rootView.findViewById(R.id.standOrdDoneDisclaimer);
            disclaimerType = "Execution";
        } else {
            disclaimerView = this.rootView.findViewById(R.id.standOrdConfDisclaimer);
            disclaimerType = "Confirmation";
        }

        String disclaimer = ViewUtils.getDisclaimerAndGoTo(this.getSlidingActivity(), disclaimerView, genericContent, disclaimerType, this.getHeaderTitle());
        // The disclaimer fallback applies only before execution. The loop checks every label and
        // does not stop at a match, so the last label whose id equals the price label id decides
        // the text.
        if (StringUtils.isNullOrEmpty(disclaimer) && !this.isOperationExecuted) {
            // The label id is stored as a string resource and parsed here, so a non-numeric value
            // would throw NumberFormatException. The comparison uses the label id's short value.
            int priceLabelId = Integer.parseInt(this.getString(R.string.transactionDataTransactionPriceLabelId));

            for (InputFieldLabel label : this.transConfig.getLabels()) {
                if (label.getLabelId().shortValue() == priceLabelId) {
                    disclaimer = StringUtils.getLocalizedValue(this.getSlidingActivity(), label.getMessages());
                }
            }

            // If no price label gives text, the generic disclaimer is used. The confirm screen
            // therefore shows a disclaimer unless that resource is empty too.
            if (StringUtils.isNullOrEmpty(disclaimer)) {
                disclaimer = this.getString(R.string.operationsDefaultDisclaimer);
            }
        }

        // After execution, with no disclaimer found, the view is hidden.
        if (StringUtils.isNullOrEmpty(disclaimer)) {
            disclaimerView.setVisibility(View.GONE);
        } else {
            disclaimerView.setVisibility(View.VISIBLE);
            ((TextView)disclaimerView.findViewById(R.id.DisclaimerTextViewText)).setText(disclaimer);
        }

        this.bindShowHideDetails();
        // The base class update runs only in the confirm state.
        if (!this.isOperationExecuted) {
            super.updateUI(errorMsg);
        }

    }

    /**
     * Resizes the icon to wrap content (-2 is LayoutParams.WRAP_CONTENT), then picks one of three
     * cases in order. Pending shows the pending icon with two texts separated by a blank line.
     * Neither failed nor succeeded sets only the message, and only once executed. Failed or
     * succeeded shows the pending icon with the formatted success text.
     */
    public void updateInfoIcon(String message) {
        View infoView = this.rootView.findViewById(R.id.standOrdDoneInfo);
        ImageView iconView = (ImageView)infoView.findViewById(R.id.IconTextBigImage);
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = -2;
        layoutParams.height = -2;
        iconView.setLayoutParams(layoutParams);
        if (this.isOperationPendingExecution) {
            ViewUtils.setBackgroundDrawable(iconView, ResourceUtils.getDrawable(this.getSlidingActivity(), R.drawable.ic_operation_pending));
            TextView textView = (TextView)infoView.findViewById(R.id.IconTextBigText);
            String pendingText = this.getString(R.string.transaction_conclusion_pending_needs_auth) + "\n \n" + this.getString(R.string.transaction_conclusion_pending_needs_auth_to_conclude);
            textView.setText(pendingText);
        } else if (!this.execFailed && !this.opSuccess) {
            if (this.isOperationExecuted) {
                // An empty or null message falls back to the standard standing-order done text.
                if (StringUtils.isNullOrEmpty(message)) {
                    message = this.getString(R.string.operationsStandingOrderDoneInfo);
                }

                ViewUtils.setTextView(infoView.findViewById(R.id.IconTextBigText), message);
            }
        } else {
            ViewUtils.setBackgroundDrawable(iconView, ResourceUtils.getDrawable(this.getSlidingActivity(), R.drawable.ic_operation_pending));
            ViewUtils.setHtmlFormattedText(this.rootView.findViewById(R.id.IconTextBigText), R.string.stwfSuccessInfo);
        }

    }

    @Override
    public String getHeaderTitle() {
        // Same switch as the layout: "done" title after execution, "confirm" before.
        return this.isOperationExecuted ? this.getString(R.string.operationDoneGenericTitle) : this.getString(R.string.confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_standing_order_confirm_done;
    }

    @Override
    public String getFragmentTag() {
        return "StandingOrderConfirmDoneFragment";
    }

    /**
     * This value goes to FragmentArgsFactory.createFragment when a failed execution opens the
     * follow-up fragment.
     */
    public int getOperationId() {
        return 24;
    }

    @Override
    public boolean isReceiptEditable() {
        return false;
    }

    @Override
    public boolean canSendReceipt() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.modifyTask != null && this.modifyTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.modifyTask.cancel(true);
        }

    }

    @Override
    public String loadData() {
        if (!StringUtils.isNullOrEmpty(this.transactionId) && this.subTransactionId != null) {
            this.loadGenericContent(Integer.valueOf(this.transactionId), this.subTransactionId);
        }

        return null;
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        return bundle != null && bundle.containsKey("standingOrderDetail");
    }

    @Override
    public boolean shouldGetData(View view) {
        this.rootView = view;
        if (this.transConfig != null) {
            this.transactionId = String.valueOf(this.transConfig.getTransactionId());
            this.subTransactionId = this.transConfig.getSubTransactionId();
        }

        return true;
    }

    @Override
    public void executeOperation(String operation, SecurityCredentials credentials) {
        this.modifyTask = new ModifyStandingOrderTask(this.getSlidingActivity());
        this.modifyTask.execute(new SecurityCredentials[]{credentials});
    }

    @Override
    public String getDataForTransaction(String id) {
        Logger2.info("StandingOrderConfirmDoneFragment", "getDataForTransaction id=%s", id);
        CharSequence value;
        if (id == null) {
            Logger2.warning("StandingOrderConfirmDoneFragment", "getDataForTransaction null id received, returning null");
            value = null;
        } else {
            if (id.equalsIgnoreCase(this.getString(R.string.transactionDataSourceAccountLabelId))) {
                Logger2.info("StandingOrderConfirmDoneFragment", "getDataForTransaction returning src account nr=%s", this.accountNumber);
                return this.accountNumber;
            }

            if (id.equalsIgnoreCase(this.getString(R.string.transactionDataNIBLabelId))) {
                value = this.standingOrderDetail.getTargetAccount();
                Logger2.info("StandingOrderConfirmDoneFragment", "getDataForTransaction returning target account=%s", value);
                return (String) value;
            }

            if (id.equalsIgnoreCase(this.getString(R.string.transactionDataAmountLabelId))) {
                value = String.valueOf(this.standingOrderDetail.getAmount());
                Logger2.info("StandingOrderConfirmDoneFragment", "getDataForTransaction returning amount=%s", value);
                return (String) value;
            }

            if (!id.equalsIgnoreCase(this.getString(R.string.transactionDataSourceCurrencyLabelId)) && !id.equalsIgnoreCase(this.getString(R.string.transactionDataCurrencyLabelId))) {
                Logger2.warning("StandingOrderConfirmDoneFragment", "getDataForTransaction error: no transaction found with id=%s", id);
                value = null;
            } else {
                value = this.standingOrderDetail.getCurrency();
                Logger2.info("StandingOrderConfirmDoneFragment", "getDataForTransaction returning currency=%s", value);
            }
        }

        return (String) value;
    }

    @Override
    public Button getConfirmButton(View view) {
        return (Button)this.rootView.findViewById(R.id.standOrdConfirmButton);
    }

    /**
     * Sends the modification of the current order, with its fields read from the fragment's
     * standingOrderDetail, and turns the response into the fragment's next state.
     */
    public class ModifyStandingOrderTask extends BaseAsyncTask<SecurityCredentials, Integer, ModifyStandingOrderExecutionOutput> {
        public ModifyStandingOrderTask(SlidingMenusActivity activity) {
            super(activity, false);
        }

        @Override
        public ModifyStandingOrderExecutionOutput doInBackground(SecurityCredentials... params) {
            ModifyStandingOrderExecutionOutput output = null;
            SecurityCredentials credentials = params[0];
            SlidingMenusActivity activity = StandingOrderConfirmDoneFragment.this.getSlidingActivity();
            String operationCode = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getTelefoneLineOrder();
            String orderName = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getOrderName();
            String beneficiaryName = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getBeneficiaryName();
            String transferEndDate = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getTransferEndDate();
            Boolean flagUtilDate = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getFlagUtilDate();
            String orderType = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getOrderType();
            Short balancePercenTraf = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getBalancePercenTraf();
            Short repetition = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getOperationCode();
            Double amount = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getAmount();
            String currency = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getCurrency();
            String validateBalance = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getValidateBalance();
            String orderValueDate = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getOrderValueDate();
            String emitterReference = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getEmitterReference();
            String refMovOrder = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getRefMovOrder();
            Boolean urgent = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getUrgent();
            String description1 = StringUtils.objectToString(StandingOrderConfirmDoneFragment.this.standingOrderDetail.getTargetAccountDescription1());
            String description2 = StringUtils.objectToString(StandingOrderConfirmDoneFragment.this.standingOrderDetail.getTargetAccountDescription2());
            Boolean noEnd;
            // A unique (single) schedule never counts as open-ended. Any other schedule is
            // open-ended only when both its repetition and its end date are null; for example, a
            // null repetition with an end date set gives false.
            if (ScheduleUtils.isUniqueType(StandingOrderConfirmDoneFragment.this.standingOrderDetail.getPeriodCode())) {
                noEnd = false;
            } else {
                noEnd = StandingOrderConfirmDoneFragment.this.standingOrderDetail.getRepetition() == null && transferEndDate == null;
            }

            try {
                // All request fields are passed in a fixed order, together with the inherited
                // executionStarted flag, the account sequence and the transfer id.
                output = activity.getApplicationManager().getTargetInfrastructure().modifyStandingOrder(activity, StandingOrderConfirmDoneFragment.this.executionStarted, credentials, StandingOrderConfirmDoneFragment.this.accountSequence, StandingOrderConfirmDoneFragment.this.transferId, operationCode, orderName, beneficiaryName, transferEndDate, flagUtilDate, orderType, balancePercenTraf, repetition, amount, currency, validateBalance, orderValueDate, emitterReference, refMovOrder, urgent, description1, description2, noEnd);
            } catch (Exception e) {
                Logger2.info("ModifyStandingOrderAsyncTask", "doInBackground executeOperation error", e);
            }

            return output;
        }

        @Override
        public void onPostExecute(ModifyStandingOrderExecutionOutput output) {
            super.onPostExecute(output);
            if (!ResponseUtils.hasFlagEnabled(output) && !this.execFailedStwf) {
                // The error text comes from the response, or from the generic operation error text
                // when the response gives none.
                String errorMsg = ResponseUtils.getErrorMessage(output, StandingOrderConfirmDoneFragment.this.getString(R.string.operationGenericError));
                Logger2.debug("ModifyStandingOrderAsyncTask", "onPostExecute execFailedSTWF=false and errorMsg=%s", errorMsg);
                StandingOrderConfirmDoneFragment.this.getSlidingActivity().showAlert((String)null, errorMsg);
                if (output != null && output.isErrorResponse()) {
                    FragmentNavigator navigator = StandingOrderConfirmDoneFragment.this.getSlidingActivity().getFragmentNavigator();
                    navigator.onBackPressed();
                } else {
                    StandingOrderConfirmDoneFragment.this.requestCredentials();
                }
            } else {
                // The executed state comes from the response flag and is set before fetchData and
                // the UI refresh read it.
                StandingOrderConfirmDoneFragment.this.isOperationExecuted = ResponseUtils.hasFlagEnabled(output);
                StandingOrderConfirmDoneFragment.this.fetchData();
                StandingOrderConfirmDoneFragment.this.execFailed = this.execFailedStwf;
                StandingOrderConfirmDoneFragment.this.opSuccess = this.stwfDone;
                if (StandingOrderConfirmDoneFragment.this.execFailed) {
                    // A failed STWF is still treated as executed. The follow-up fragment is
                    // created from the operation id returned in the response fields and this
                    // screen's operation id.
                    StandingOrderConfirmDoneFragment.this.operationId = AppUtils.getIntegerValue(output.fields, "OperationId");
                    StandingOrderConfirmDoneFragment.this.isOperationExecuted = true;
                    FragmentNavigator navigator = StandingOrderConfirmDoneFragment.this.getSlidingActivity().getFragmentNavigator();
                    navigator.addContentFragment(FragmentArgsFactory.createFragment(StandingOrderConfirmDoneFragment.this.operationId, StandingOrderConfirmDoneFragment.this.getOperationId(), "StandingOrderConfirmDoneFragment"), true);
                } else if (StandingOrderConfirmDoneFragment.this.opSuccess) {
                    StandingOrderConfirmDoneFragment.this.showHeader();
                    StandingOrderConfirmDoneFragment.this.updateUI((String)null);
                } else {
                    Integer resultCode = output.getCommonServiceOutput().getStatus();
                    // Pending means the operation ran with a status other than 3. Example:
                    // executed with status 2 gives pending; status 3 gives not pending; a null
                    // status gives pending; not executed gives not pending.
                    StandingOrderConfirmDoneFragment.this.isOperationPendingExecution = StandingOrderConfirmDoneFragment.this.isOperationExecuted && (resultCode == null || resultCode.intValue() != 3);
                    StandingOrderConfirmDoneFragment.this.showHeader();
                    StandingOrderConfirmDoneFragment.this.updateUI((String)null);
                }
            }

        }
    }
}
