/*
 * Abstract base for a payment form fragment. It loads the source accounts and cards, groups them
 * into selector sections, wires the amount, invoice-NIF and disclaimer controls, and checks the
 * payment before a subclass takes over. loadData runs first and fills sourceAccounts,
 * accountByCard and sections after the subclass's loadDefaults. updateUI then picks a default
 * source and sets up the invoice toggle. setAmount, setEntity, setReference and row picks write
 * into the shared draft and call updateConfirmButton, which enables confirm only for a complete
 * draft. A tap runs ValidatePaymentTask, which ends in onPaymentValidated or an alert; saveState
 * and restoreInstanceState carry configuration, draft and the entity and reference strings across
 * recreation.
 */
package obfuscated;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.http.client.HttpResponseException;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public abstract class BaseFragment3
    extends BaseFragment
    implements SectionedListAdapter.SectionedListListener<Object>, ItemSelectorAdapter.OnItemSelectedListener<Object>
{
    /**
     * Contact transaction id found by loadBeneficiaries for this configuration's transaction and
     * sub-transaction ids; null when none is found. Saved and restored under "contactTransId".
     */
    public String contactTransId;
    /**
     * Checks a draft in the background and, when simulate is set, asks the server to simulate it.
     * Each check that fails sets hasFailed plus one reason flag. onPostExecute reads the flags in
     * a fixed order to pick one message, or passes the draft to onPaymentValidated when none is
     * set.
     */
    public class ValidatePaymentTask
        extends BaseAsyncTask
    {
        /**
         * The draft being checked, captured when the task is built; all checks and the simulation
         * read this reference.
         */
        public AccountPaymentRequest draft;
        /**
         * Set by any failed check; onPostExecute shows an alert only when this is true.
         */
        public boolean hasFailed;
        /**
         * Set only when the simulation call throws an HttpResponseException; it selects the
         * connection error text ahead of every other reason.
         */
        public boolean connectionError;
        public boolean insufficientBalance;
        public boolean simulate;
        /**
         * Starts false in the constructor, so the balance check runs unless something sets this
         * public field before the task executes.
         */
        public boolean skipBalanceCheck;
        public boolean belowMinimum;
        public boolean aboveMaximum;
        public boolean invalidNif;
        /**
         * Set in onPostExecute, not in the background: it marks a result that Utils.isValidResult
         * rejects, so the server's own error message is shown.
         */
        public boolean validationFailed;
        
        /**
         * Passes the hosting sliding activity and true to BaseAsyncTask. All reason flags start
         * false so each new task instance starts with a clean verdict.
         */
        public ValidatePaymentTask(AccountPaymentRequest draft, boolean simulate) {
            super(BaseFragment3.this.getSlidingActivity(), true);
            hasFailed = false;
            connectionError = false;
            insufficientBalance = false;
            skipBalanceCheck = false;
            belowMinimum = false;
            aboveMaximum = false;
            invalidNif = false;
            validationFailed = false;
            this.draft = draft;
            this.simulate = simulate;
        }
        
        @Override
        public Object doInBackground(Object[] args) {
            Logger2.info("AsyncPaymentsValidationTask", "doInBackground validating payment operation.");
            ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
            PaymentSimulationOutput2 result = null;
            // A draft without account, entity code or reference fails with no reason flag, so
            // onPostExecute shows the generic payments error text.
            if (draft == null || draft.account == null || draft.entityCode == null || draft.reference == null) {
                hasFailed = true;
            }
            else if (getMinAmount() > 0 && draft.amount < getMinAmount()) {
                Logger2.warn("AsyncPaymentsValidationTask", "doInBackground attempted to do a payment with amount=%s when the minimum amount required is %s", new Object[] { draft.amount, getMinAmount() });
                hasFailed = true;
                belowMinimum = true;
            }
            else if (getMaxAmount() > 0 && draft.amount > getMaxAmount()) {
                Logger2.warn("AsyncPaymentsValidationTask", "doInBackground attempted to do a payment with amount=%s when the maximum amount allowed is %s", new Object[] { draft.amount, getMaxAmount() });
                hasFailed = true;
                aboveMaximum = true;
            }
            else if (!skipBalanceCheck && (draft.amount == null || Double.valueOf(draft.account.getBalance()) < draft.amount)) {
                Logger2.warn("AsyncPaymentsValidationTask", "doInBackground attempted to do a payment that exceeds the available account balance", new Object[0]);
                hasFailed = true;
                insufficientBalance = true;
            }
            else if (draft.nif != null && AppUtils.validateNif(draft.nif, BaseFragment3.this.getActivity()) != NifStatus.VALID) {
                Logger2.warn("AsyncPaymentsValidationTask", "doInBackground attempted to do a payment with an invalid NIF=%s", new Object[] { draft.nif });
                hasFailed = true;
                invalidNif = true;
            }
            else if (simulate) {
                Logger2.info("AsyncPaymentsValidationTask", "doInBackground going to simulate payment");
                try {
                    // An entity code of 0 is sent as the plain string "0". Any other code is
                    // left-padded with zeros to the entity size before it is sent.
                    String entity = (BaseFragment3.this.draft.entityCode == 0) ? "0" : StringUtils.formatPaymentEntity(getSlidingActivity(), draft.entityCode);
                    // The numeric reference is turned back into a fixed-width string for the
                    // request. For example, reference 12345 with a reference length of 9 is sent
                    // as a nine-character string padded on the left.
                    String paddedRef = StringUtils.padLeftWithZeros(String.valueOf(draft.reference), Utils.getReferenceMaxLength(getSlidingActivity(), paymentConfiguration));
                    Logger2.debug("AsyncPaymentsValidationTask", "doInBackground simulating payment with values: -paymentType:%s; -sequence:%s; -entity(%s->%s); -reference(%s->%s; -amount:%s; -request:%s", new Object[] { draft.paymentType, draft.account.getSequence(), draft.entityCode, entity, draft.reference, paddedRef, draft.amount, draft.requestType });
                    // The final null argument is passed as is to simulatePayment. Only this call
                    // can make result non-null, and any exception it throws is caught below.
                    result = applicationManager.getTargetInfrastructure().simulatePayment(getSlidingActivity(), draft.paymentType, draft.account.getSequence(), entity, paddedRef, draft.amount, draft.requestType, null);
                    // On a valid result, the entity name from the response is copied into
                    // draft.entityStr so later screens can show it.
                    if (Utils.isValidResult(result)) {
                        setEntityName((String)result.fields.get("EntityName"));
                        // The response's correlation id is kept only when getPinMaxAttempts
                        // returns 4 and the id is non-null. In every other case the stored id is
                        // reset to an empty string, so a value from an earlier simulation never
                        // carries over.
                        if (applicationManager.getPinMaxAttempts() == 4 && result.getTransactionCorrelationId() != null) {
                            setCorrelationId(result.getTransactionCorrelationId());
                        }
                        else {
                            setCorrelationId("");
                        }
                    }
                }
                catch (Exception e) {
                    // Every exception counts as a failure. Only HttpResponseException also sets
                    // connectionError; any other exception leaves the generic error text.
                    Logger2.info("AsyncPaymentsValidationTask", "doInBackground found error while calling simulatePayment", e);
                    hasFailed = true;
                    if (e instanceof HttpResponseException) {
                        connectionError = true;
                    }
                }
            }
            return result;
        }
        
        @Override
        public void onPostExecute(Object result) {
            PaymentSimulationOutput2 res = (PaymentSimulationOutput2)result;
            super.onPostExecute(res);
            SlidingMenusActivity activity = BaseFragment3.this.getSlidingActivity();
            // An invalid or null result counts as a validation failure only when simFailedStwf is
            // false.
            if (!Utils.isValidResult(res) && !simFailedStwf) {
                hasFailed = true;
                validationFailed = true;
            }
            if (hasFailed) {
                // The generic text is the fallback. The branches below replace it in priority
                // order, so for example connectionError wins over belowMinimum if both were ever
                // set.
                String message = getString(R.string.paymentsGenericErrorText);
                if (connectionError) {
                    message = getString(R.string.accountsConnectionErrorText);
                }
                else if (belowMinimum) {
                    // resolveValueForId looks up text for the subclass's error code, and the
                    // generic message is passed as the value to use in its place.
                    message = StringUtils.resolveValueForId(activity, getMinAmountErrorCode(), message);
                }
                else if (aboveMaximum) {
                    message = StringUtils.resolveValueForId(activity, getMaxAmountErrorCode(), message);
                }
                else if (insufficientBalance) {
                    // Null is passed as the fallback here, so a null return means no text exists
                    // for the insufficient balance code, and the plain balance error text is used
                    // below.
                    final String balanceMessage = StringUtils.resolveValueForId(activity, getResources().getInteger(R.integer.insufficientBalanceErrorCode), null);
                    if (balanceMessage != null) {
                        // With text available, the user gets a choice: proceed goes to
                        // ProceedListener built with this fragment and task, and cancel goes to
                        // PaymentCancelListener with this dialog. The return skips the plain alert
                        // below.
                        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setMessage(balanceMessage);
                        GuiUtils.setDialogButtons(alertDialog, getString(R.string.proceedOption), new ProceedListener(BaseFragment3.this, this), getString(R.string.cancelOption), new PaymentCancelListener(this, alertDialog));
                        activity.showAlertDialog(alertDialog);
                        return;
                    }
                    message = getString(R.string.paymentsBalanceErrorText);
                }
                else if (invalidNif) {
                    message = getString(R.string.paymentsInvalidNIF);
                }
                else if (validationFailed) {
                    // The server result's own error message is used, with the generic text passed
                    // as its fallback.
                    message = Utils.getErrorMessage(res, message);
                }
                activity.showAlert(null, message);
            }
            else {
                // When no flag is set, the draft goes to the subclass together with the
                // simFailedStwf value.
                BaseFragment3.this.onPaymentValidated(draft, simFailedStwf);
            }
        }
    }
    
    /**
     * Root view of the form; every findViewById in the setup methods searches from here, so
     * shouldGetData must have set it first.
     */
    public View rootView;
    /**
     * Configuration of the chosen payment transaction. Null switches off the amount limits, the
     * invoice toggle and beneficiaries, and for most operation types loadData reports it as an
     * error.
     */
    public TransactionConfiguration paymentConfiguration;
    /**
     * Current accounts kept by filterAccounts and sorted by AppUtils.sortAccounts; the first one
     * becomes the default source outside operation type 151.
     */
    public ArrayList<Account> sourceAccounts;
    /**
     * Card sections merged into the second section of the normal account order in loadData.
     */
    public ArrayList<CardSection> cardAccounts;
    /**
     * Credit card sections. Besides feeding the first purchase section, they are searched by card
     * number to mark a picked card's payment method as "CAM".
     */
    public ArrayList<CardSection> creditCardAccounts;
    /**
     * Debit card sections; a card number match here gives payment method "DDA", and only when no
     * credit match was found first.
     */
    public ArrayList<CardSection> debitCardAccounts;
    public String paymentType;
    /**
     * The entity as the user typed it; draft.entityCode holds its parsed form.
     */
    public String entity;
    /**
     * Reference string whose length hasValidReference compares with the reference length; loadData
     * builds it from draft.reference padded with zeros.
     */
    public String reference;
    /**
     * Shared payment request that every setter, selector and the validation task read and write.
     * Saved and restored under "paymentDraft".
     */
    public AccountPaymentRequest draft;
    public boolean isBusy;
    /**
     * Correlation id from the last valid simulation, or an empty string; saved under
     * "transactionCorrelationId".
     */
    public String correlationId;
    public ArrayList<Beneficiary> beneficiaries;
    public AccountListOutput accountList;
    /**
     * Maps the key from AppUtils.buildCardUid to the account a card draws on. addCardsToSection
     * fills it, and it is read when a card is picked or chosen as default.
     */
    public HashMap<String, Account> accountByCard;
    /**
     * Selector sections keyed by the names in the account order arrays. LinkedHashMap keeps
     * insertion order, so the sections appear in the order loadData adds them.
     */
    public LinkedHashMap<String, ArrayList<Object>> sections;
    
    public BaseFragment3() {
        entity = null;
        reference = null;
        isBusy = false;
    }
    
    /**
     * Picks between a free amount field and a pick list of default amounts. Without a
     * configuration or default amounts, it calls setAmountEditable(false), which shows the text
     * field with its edit image hidden.
     */
    public void setupAmount() {
        if (paymentConfiguration == null) {
            setAmountEditable(false);
        }
        else {
            AmountConfigurationInfo[] defaultAmounts = paymentConfiguration.getDefaultAmounts();
            if (defaultAmounts == null) {
                Logger2.debug("PaymentGenericOperationFragment", "formatAmount default amounts is null");
                this.setAmountEditable(false);
            }
            else {
                Logger2.debug("PaymentGenericOperationFragment", "formatAmount there are %s default amounts", new Object[] { defaultAmounts.length });
                final SlidingMenusActivity activity = this.getSlidingActivity();
                ApplicationManager am = activity.getApplicationManager();
                View layoutPayAmount = rootView.findViewById(R.id.paymAmount);
                View layoutPayAmountSelector = rootView.findViewById(R.id.paymAmountSelector);
                TextView textViewAmount = (TextView)layoutPayAmount.findViewById(R.id.editableTextHintText);
                EditText amountToDisplay = (EditText)layoutPayAmount.findViewById(R.id.editableTextHintValue);
                // The amount is typed freely when the configuration has a maximum or minimum
                // amount set to anything other than -1.0. For example, a maximum of 500.0 gives a
                // free field, while both limits null or -1.0 give the selector list instead.
                final boolean canEditAmount = (paymentConfiguration != null && paymentConfiguration.getMaxAmount() != null && paymentConfiguration.getMaxAmount().getAmount() != null && paymentConfiguration.getMaxAmount().getAmount() != -1.0) || (paymentConfiguration.getMinAmount() != null && paymentConfiguration.getMinAmount().getAmount() != null && paymentConfiguration.getMinAmount().getAmount() != -1.0);
                View secondSelectableLayout;
                if (canEditAmount) {
                    layoutPayAmount.setVisibility(View.VISIBLE);
                    layoutPayAmountSelector.setVisibility(View.GONE);
                    secondSelectableLayout = layoutPayAmount.findViewById(R.id.editableImageLayout);
                    this.setAmountEditable(true);
                }
                else {
                    layoutPayAmount.setVisibility(View.GONE);
                    layoutPayAmountSelector.setVisibility(View.VISIBLE);
                    // In selector mode the whole selector row takes the tap that opens the list;
                    // in editable mode only the edit image does.
                    secondSelectableLayout = layoutPayAmountSelector;
                }
                View blurView = rootView.findViewById(R.id.blurView);
                final View mainLayoutPayAmount = layoutPayAmountSelector.findViewById(R.id.textHintText);
                final View secondaryLayoutPayAmount = layoutPayAmountSelector.findViewById(R.id.textHintValue);
                final View layoutHeader = rootView.findViewById(R.id.paymAmountsListViewHeader);
                final ImageView headerImage = (ImageView)layoutHeader.findViewById(R.id.headerImage);
                final TextView headerText = (TextView)layoutHeader.findViewById(R.id.headerText);
                final View paymAmountsListViewLayout = rootView.findViewById(R.id.paymAmountsListViewLayout);
                final ListView listViewServices = (ListView)rootView.findViewById(R.id.paymOpsServicesListView);
                final ListView listView = (ListView)rootView.findViewById(R.id.paymAmountsListView);
                GuiUtils.setTextView(mainLayoutPayAmount, "");
                GuiUtils.setHtmlFormattedText(secondaryLayoutPayAmount, R.string.operationsHintAmount, new Object[0]);
                headerText.setTextColor(am.getMainColor());
                headerImage.setColorFilter(am.getSecondaryColor());
                // A tap on the list header image closes the amounts list and the blur layer.
                headerImage.setOnClickListener(new BlurClickListener(this, activity, blurView, paymAmountsListViewLayout));
                secondSelectableLayout.setOnClickListener(new AmountClickListener(this, activity, listView, listViewServices, headerText, activity, blurView, paymAmountsListViewLayout));
                // Each default amount becomes a row formatted with two decimals, in the order the
                // configuration gives.
                AmountConfigurationInfo[] defaultAmounts2 = paymentConfiguration.getDefaultAmounts();
                String[] defaultAmountsAsStr = new String[defaultAmounts2.length];
                for (int i = 0; i < defaultAmounts2.length; ++i) {
                    defaultAmountsAsStr[i] = StringUtils.formatAmountTwoDecimals(defaultAmounts2[i].getAmount());
                }
                final ArrayList<String> items = new ArrayList<String>(Arrays.asList(defaultAmountsAsStr));
                // The callback gets canEditAmount and both the editable and selector views, so a
                // picked row can be shown in whichever layout is visible.
                final AmountSelectorCallback callback = new AmountSelectorCallback(this, canEditAmount, textViewAmount, amountToDisplay, mainLayoutPayAmount, secondaryLayoutPayAmount, paymAmountsListViewLayout, blurView);
                final ActionItemAdapter adapter = new ActionItemAdapter(activity, items, 0, callback);
                listView.setAdapter(adapter);
                listView.setDivider(null);
                listView.setDividerHeight(0);
                // When editing a saved draft, the selector shows the draft's amount. A null
                // draft.amount here is passed straight to formatAmountTwoDecimals.
                if (isEditingDraft) {
                    final String amount = StringUtils.formatAmountTwoDecimals(draft.amount);
                    GuiUtils.setHtmlFormattedText(mainLayoutPayAmount, R.string.operationsHintAmount, new Object[0]);
                    ((TextView)secondaryLayoutPayAmount).setText(amount);
                }
            }
        }
    }
    
    /**
     * Shows the centre button as "confirm" and enables it only when draft has an account, an
     * entity, a valid reference, a non-null non-zero amount and, if a NIF is set, a NIF of exactly
     * paymentsNIFSize characters. It is called again after each input change, so the button always
     * reflects the current draft.
     */
    public void updateConfirmButton() {
        final View button = rootView.findViewById(R.id.ButtonCenter);
        button.setVisibility(View.VISIBLE);
        ((Button)button).setText(R.string.confirm);
        final ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
        final boolean hasEntity = hasEntity();
        final boolean hasValidReference = hasValidReference();
        final String nif = (draft != null && draft.nif != null) ? draft.nif : null;
        boolean validNif = true;
        // Only the NIF length is checked here; whether the NIF is valid is left to
        // ValidatePaymentTask. An empty NIF fails whenever paymentsNIFSize is above zero.
        if (draft != null && draft.nif != null && draft.nif.length() != getResources().getInteger(R.integer.paymentsNIFSize)) {
            validNif = false;
        }
        if (draft == null || draft.account == null || !hasEntity || !hasValidReference || draft.amount == null || draft.amount == 0.0 || !validNif) {
            if (draft == null) {
                Logger2.info("PaymentGenericOperationFragment", "formatConfirmButton missing data: draft is null");
            }
            else {
                Logger2.info("PaymentGenericOperationFragment", "formatConfirmButton missing data: draft acc=%s entity=%s ref=%s (valid=%s) amount=%s nif=%s", new Object[] { draft.account, draft.entityCode, draft.reference, hasValidReference, draft.amount, nif });
            }
            // The disabled button keeps any click listener set by an earlier call; only setEnabled
            // changes here.
            button.setEnabled(false);
        }
        else {
            button.setEnabled(true);
            Logger2.info("PaymentGenericOperationFragment", "formatConfirmButton all data is ok: draft acc=%s entity=%s (valid=%s) ref=(%s) amount=%s", new Object[] { draft.account, draft.entityCode, draft.reference, hasValidReference, draft.amount });
            // A new listener is attached on each enabling call. It reads draft when clicked, not
            // when attached, so later edits are included.
            button.setOnClickListener(new ActivityClickListener(getActivity()) {
                @Override
                public void onClick(final View view) {
                    super.onClick(view);
                    Logger2.info("PaymentGenericOperationFragment", "formatConfirmButton user clicked to confirm the payment operation");
                    // Online, the task runs the local checks and then the server simulation.
                    // Offline, it runs the local checks only and returns a null result.
                    if (applicationManager.getTargetInfrastructure().online) {
                        BaseFragment3.this.executeTask(new ValidatePaymentTask(draft, true), new Void[0]);
                    }
                    else {
                        Logger2.info("PaymentGenericOperationFragment", "formatConfirmButton app is offline, skipping validating and simulation");
                        BaseFragment3.this.executeTask(new ValidatePaymentTask(draft, false), new Void[0]);
                    }
                }
            });
        }
    }
    
    /**
     * Fills the disclaimer text. The disclaimer from GuiUtils for "Input 1" comes first, then
     * draft.extraInfo, then the default disclaimer. The default is written into draft.extraInfo,
     * so it is saved with the draft.
     */
    public void setupDisclaimer() {
        if (paymentConfiguration != null) {
            final View view = rootView.findViewById(R.id.paymDisclaimer);
            String disclaimer = GuiUtils.getDisclaimerAndGoTo(getSlidingActivity(), view, operationConfig, "Input 1", getHeaderTitle());
            if (StringUtils.isNullOrEmpty(disclaimer)) {
                if (StringUtils.isNullOrEmpty(getDisclaimer())) {
                    setDisclaimer(getString(R.string.operationsDefaultDisclaimer));
                }
                disclaimer = getDisclaimer();
            }
            final View disclaimerText = view.findViewById(R.id.DisclaimerTextViewText);
            final String disclaimerAsStr = StringUtils.toDisplayString(disclaimer);
            ((TextView)disclaimerText).setText(disclaimerAsStr);
        }
        else {
            // Without a configuration no lookup is done, and the default disclaimer is shown
            // without being stored in draft.
            GuiUtils.setTextView(rootView.findViewById(R.id.paymDisclaimer).findViewById(R.id.DisclaimerTextViewText), getString(R.string.operationsDefaultDisclaimer));
        }
    }
    
    /**
     * Shows the invoice toggle and NIF field only for transactions allowed to issue an invoice,
     * and wires them to draft.nif. Without a configuration it returns early and leaves the toggle
     * as it is.
     */
    public void setupGenerateInvoice() {
        if (paymentConfiguration == null) {
            Logger2.error("PaymentGenericOperationFragment", "formatGenerateInvoice paymentConfiguration=null, returning", new Object[0]);
            return;
        }
        final int cellphones = getResources().getInteger(R.integer.paymentsCellphonesTransID);
        final int others = getResources().getInteger(R.integer.paymentsOthersTransID);
        final int[] allowedTransactionIds = getResources().getIntArray(R.array.paymentsWithInvoiceGenerationTransIDs);
        final int[] allowedSubTransactionIds = getResources().getIntArray(R.array.paymentsWithInvoiceGenerationSubTransIDs);
        final int allSubTransactions = getResources().getInteger(R.integer.allSubTransIds);
        boolean canGenerateInvoice = false;
        final Integer transId = paymentConfiguration.getTransactionId();
        int[] subvariations = null;
        final Integer subTransId = paymentConfiguration.getSubTransactionId();
        // allowedTransactionIds and allowedSubTransactionIds are parallel arrays read at the same
        // index. An entry whose sub-id equals the allSubTransIds marker allows every
        // sub-transaction of that transaction, except those in the exclusion list for the
        // cellphones or others transaction id. An entry with an exact sub-id allows just that
        // sub-transaction.
        for (int i = 0; i < allowedTransactionIds.length; ++i) {
            if (transId == allowedTransactionIds[i]) {
                if (allowedSubTransactionIds[i] == allSubTransactions) {
                    canGenerateInvoice = true;
                    if (transId == cellphones) {
                        subvariations = getResources().getIntArray(R.array.paymentsCellphonesWithInvoiceGenerationSubTransIDs);
                    }
                    else if (transId == others) {
                        subvariations = getResources().getIntArray(R.array.paymentsOthersWithInvoiceGenerationSubTransIDs);
                    }
                    // For example, if transId is the cellphones id, the entry holds the all
                    // marker, and subTransId is in the cellphones exclusion list, the flag goes
                    // back to false. A later entry for the same transaction that names this exact
                    // sub-id can still set it true again.
                    if (subvariations != null) {
                        final int[] array = subvariations;
                        for (int length2 = array.length, k = 0; k < length2; ++k) {
                            final int variation = array[k];
                            if (variation == subTransId) {
                                canGenerateInvoice = false;
                            }
                        }
                    }
                }
                if (allowedSubTransactionIds[i] == subTransId) {
                    canGenerateInvoice = true;
                }
            }
        }
        final View toggle = rootView.findViewById(R.id.generateInvoiceToggleLayout);
        // If no entry matches, the toggle is hidden, if the layout has one, and the NIF field is
        // not wired.
        if (!canGenerateInvoice) {
            Logger2.debug(getLogTag(), "formatGenerateInvoice this operation can't generate invoice, returning", new Object[0]);
            if (toggle != null) {
                toggle.setVisibility(View.GONE);
            }
            return;
        }
        Logger2.debug(getLogTag(), "formatGenerateInvoice this operation can generate invoice, showing toggle", new Object[0]);
        // Computed once here; the toggle's starting state and the first-change rule below both
        // depend on it.
        final boolean draftHasValidNif = isEditingDraft && draft.nif != null;
        final View layoutNIF = rootView.findViewById(R.id.generateInvoiceNIF);
        final View textViewNIF = layoutNIF.findViewById(R.id.editableTextHintValue);
        final View toggleButton = rootView.findViewById(R.id.generateInvoiceToggleButton);
        toggle.setVisibility(View.VISIBLE);
        final ToggleListener onChangeListener = new ToggleListener() {
            // The first toggle to ON while editing a draft with a NIF keeps the draft's NIF
            public boolean firstChange = true;
            
            @Override
            public void onToggledOff() {
                Logger2.debug(BaseFragment3.this.getLogTag(), "formatGenerateInvoice-onToggleChangedToOFF hiding NIF.", new Object[0]);
                BaseFragment3.this.rootView.findViewById(R.id.generateInvoiceNIF).setVisibility(View.GONE);
                BaseFragment3.this.draft.nif = null;
                BaseFragment3.this.updateConfirmButton();
            }
            
            @Override
            public void onToggledOn() {
                BaseFragment3.this.rootView.findViewById(R.id.generateInvoiceNIF).setVisibility(View.VISIBLE);
                // The toggle starts ON for a draft that already has a NIF. Returning here keeps
                // that NIF instead of replacing it with the prefilled value.
                if (draftHasValidNif && this.firstChange == true) {
                    this.firstChange = false;
                    Logger2.debug(BaseFragment3.this.getLogTag(), "formatGenerateInvoice-onToggleChangedToON ignoring first change", new Object[0]);
                    return;
                }
                // The NIF field is prefilled with the value returned by getDeviceToken. When that
                // is null or empty, draft.nif becomes "", which keeps confirm disabled until a NIF
                // of the right length is typed.
                final String myNif = ApplicationManager.instance.getDeviceToken();
                this.firstChange = false;
                Logger2.debug(BaseFragment3.this.getLogTag(), "formatGenerateInvoice-onToggleChangedToON showing NIF.", new Object[0]);
                if (!StringUtils.isNullOrEmpty(myNif)) {
                    BaseFragment3.this.draft.nif = myNif;
                }
                else {
                    BaseFragment3.this.draft.nif = "";
                }
                GuiUtils.setTextView(textViewNIF, BaseFragment3.this.draft.nif);
                BaseFragment3.this.updateConfirmButton();
            }
        };
        final String toggleStateON = this.getString(R.string.toggleON);
        final String toggleStateOFF = this.getString(R.string.toggleOFF);
        final boolean nifEnabled = draftHasValidNif;
        // The toggle starts ON exactly when a draft with a NIF is being edited, and the listener
        // above gets each change after that.
        GuiUtils.setupToggle(this.getSlidingActivity(), toggleButton, onChangeListener, toggleStateON, toggleStateOFF, Boolean.valueOf(nifEnabled));
        final String fieldTitleNIF = this.getString(R.string.paymentsInvoiceNIF);
        final int maxSize = this.getResources().getInteger(R.integer.paymentsNIFSize);
        final AmountChangeListener listener = new AmountChangeListener() {
            @Override
            public void onValueChanged(final String newVal) {
                Logger2.debug(BaseFragment3.this.getLogTag(), "formatGenerateInvoice-onValueChanged setting NIF=[" + newVal + "]", new Object[0]);
                BaseFragment3.this.draft.nif = newVal;
                BaseFragment3.this.updateConfirmButton();
            }
            
            @Override
            public void onClearText() {
                Logger2.debug(BaseFragment3.this.getLogTag(), "formatGenerateInvoice-onClearText setting entity to empty string", new Object[0]);
            }
        };
        // The NIF field is numeric and capped at paymentsNIFSize characters, the same size
        // updateConfirmButton requires.
        GuiUtils.setupEditableFieldWithListener(this.getSlidingActivity(), "editableNumeric", layoutNIF, fieldTitleNIF, maxSize, listener, null);
        if (isEditingDraft && draft.nif != null) {
            ((TextView)textViewNIF).setText(draft.nif);
        }
    }
    
    /**
     * Wires the source selector over sections and accountByCard. When editing a draft, its card is
     * preselected if it has one, otherwise its account. This fragment receives the picks through
     * onItemSelected.
     */
    public void setupSourceAccount() {
        final View paymSrcAccountLayout = rootView.findViewById(R.id.paymSrcAcc);
        XmlRecord defaultAccount = null;
        if (isEditingDraft) {
            defaultAccount = ((draft.card != null) ? draft.card : draft.account);
        }
        String[] ordering = null;
        // Operation type 151 uses the purchase-payments order (credit then debit cards), matching
        // how loadData builds its sections.
        if (getOperationType() == 151) {
            ordering = getSlidingActivity().getResources().getStringArray(R.array.accountTypeOrderPurchasePayments);
        }
        else {
            ordering = getSlidingActivity().getResources().getStringArray(R.array.accountTypeOrder);
        }
        GuiUtils.addItemSelectorLogic(getSlidingActivity(), paymSrcAccountLayout, sections, accountByCard, ordering, true, defaultAccount, rootView, this);
    }
    
    public int getAmountMaximumLength() {
        return this.getResources().getInteger(R.integer.amountMaximumLength);
    }
    
    public abstract void resetSelection();
    
    /**
     * Text form of draft.entityCode, or null when no entity is set; draft must not be null.
     */
    public String getEntityId() {
        String entityId;
        if (draft.entityCode != null) {
            entityId = draft.entityCode.toString();
        }
        else {
            entityId = null;
        }
        return entityId;
    }
    
    public abstract int getOperationType();
    
    public String getDisclaimer() {
        return draft.extraInfo;
    }
    
    public Short getRequestTypeId() {
        return draft.requestType;
    }
    
    @Override
    public boolean shouldGetData(final View currentView) {
        Logger2.info("PaymentGenericOperationFragment", "createUI starting the Payment Generic Operation fragment.");
        final ApplicationManager applicationManager = this.getSlidingActivity().getApplicationManager();
        this.rootView = currentView;
        this.currentDraft = this.draft;
        this.draft.paymentType = this.paymentType;
        // For a draft being edited that is linked to an alarm notification, the notification is
        // loaded from AlarmNotificationCache by its id.
        if (this.isEditingDraft && this.currentDraft.alarmNotificationId != null) {
            this.setAlarmNotification(AlarmNotificationCache.getAlarmNotification(applicationManager, this.currentDraft.alarmNotificationId));
        }
        Logger2.debug("PaymentGenericOperationFragment", "createUI done.");
        return false;
    }
    
    public boolean hasEntity() {
        return draft.entityCode != null;
    }
    
    @Override
    public void restoreArguments(final Bundle savedInstanceState) {
        super.restoreArguments(savedInstanceState);
        if (savedInstanceState != null) {
            paymentConfiguration = (TransactionConfiguration)savedInstanceState.getSerializable("paymentConfiguration");
            draft = (AccountPaymentRequest)savedInstanceState.getSerializable("paymentDraft");
            isEditingDraft = savedInstanceState.getBoolean("isEditingDraft");
        }
    }
    
    public boolean hasValidReference() {
        // Needs both the numeric draft.reference and the reference string, with the string exactly
        // as long as the configured reference. For example, with a length of 9, "000012345" passes
        // and "12345" fails until loadData pads it.
        return draft.reference != null && !StringUtils.isNullOrEmpty(reference) && reference.length() == Utils.getReferenceMaxLength(getSlidingActivity(), paymentConfiguration);
    }
    
    public abstract void loadDefaults();
    
    @Override
    public void restoreInstanceState(final Bundle bundle) {
        super.restoreInstanceState(bundle);
        paymentConfiguration = (TransactionConfiguration)bundle.getSerializable("paymentConfiguration");
        draft = (AccountPaymentRequest)bundle.getSerializable("paymentDraft");
        paymentType = bundle.getString("paymentType");
        entity = bundle.getString("entityAsStr");
        reference = bundle.getString("referenceAsStr");
        correlationId = bundle.getString("transactionCorrelationId");
        contactTransId = bundle.getString("contactTransId");
        Logger2.debug("PaymentGenericOperationFragment", "restoreInstanceState paymentConfiguration=%s srcAccounts=%s cardAccounts=%s creditCardAccounts=%s debitCardAccounts=%s paymentDraft=%s paymentType=%s entityAsStr=%s referenceAsStr=%s transactionCorrelationId=%s benefs=%s contactTransId=%s", new Object[] { paymentConfiguration, StringUtils.iterableToStringWithSpaces(sourceAccounts), StringUtils.iterableToStringWithSpaces(cardAccounts), StringUtils.iterableToStringWithSpaces(creditCardAccounts), StringUtils.iterableToStringWithSpaces(debitCardAccounts), draft, paymentType, entity, reference, correlationId, StringUtils.iterableToStringWithSpaces(beneficiaries), contactTransId });
    }
    
    /**
     * Fills beneficiaries for this operation's contact type. It stops early when the beneficiaries
     * feature flag is off or there is no configuration, leaving both fields unchanged.
     */
    public void loadBeneficiaries() {
        if (!this.getResources().getBoolean(R.bool.featureUseBeneficiaries)) {
            Logger2.info("PaymentGenericOperationFragment", "setBenefsForOperation with featureUseBeneficiaries=false, not getting benefs for this operation.");
            return;
        }
        if (paymentConfiguration == null) {
            Logger2.info("PaymentGenericOperationFragment", "setBenefsForOperation with paymentConfiguration=null, not getting benefs for this operation.");
            return;
        }
        final ApplicationManager applicationManager = this.getSlidingActivity().getApplicationManager();
        final ContactsManager contactsDB = applicationManager.getContactManager();
        final Integer transactionId = paymentConfiguration.getTransactionId();
        final Integer subTransactionId = paymentConfiguration.getSubTransactionId();
        // The contact transaction id comes from the transaction and sub-transaction ids. When none
        // is found, beneficiaries is left as it was.
        this.contactTransId = contactsDB.findContactTransactionId(transactionId, subTransactionId);
        if (contactTransId == null) {
            Logger2.info("PaymentGenericOperationFragment", "onContactClick unable to get contactTransId, no contacts to display.");
        }
        else {
            Logger2.info("PaymentGenericOperationFragment", "onContactClick getting benefs with transdId=%s subTransId=%s contactTransId=%s", new Object[] { transactionId, subTransactionId, contactTransId });
            this.beneficiaries = new ArrayList<Beneficiary>();
            this.beneficiaries = AppUtils.loadBeneficiariesForContact(getSlidingActivity(), contactTransId);
        }
    }
    
    @Override
    public void saveState(final Bundle outState) {
        super.saveState(outState);
        outState.putSerializable("paymentConfiguration", paymentConfiguration);
        outState.putSerializable("paymentDraft", draft);
        outState.putString("paymentType", paymentType);
        outState.putString("entityAsStr", entity);
        outState.putString("referenceAsStr", reference);
        outState.putString("transactionCorrelationId", correlationId);
        outState.putString("contactTransId", contactTransId);
        Logger2.debug("PaymentGenericOperationFragment", "saveInstanceState outState=%s", new Object[] { outState });
    }
    
    @Override
    public void updateUI(final String s) {
        this.resetSelection();
        Account defaultSourceAccount = draft.account;
        final Card defaultCreditCard = draft.card;
        if (this.getOperationType() == 151) {
            // For purchase payments without a card, the first card of the credit section is taken,
            // or of the debit section if that is empty. Its account comes from accountByCard, and
            // the payment method from the section lists.
            if (defaultCreditCard == null) {
                Card source = null;
                final String[] accountOrderPurchasePayments = this.getResources().getStringArray(R.array.accountTypeOrderPurchasePayments);
                ArrayList<Object> cards = this.sections.get(accountOrderPurchasePayments[0]);
                if (Utils.isListEmpty(cards)) {
                    cards = this.sections.get(accountOrderPurchasePayments[1]);
                }
                if (!Utils.isListEmpty(cards)) {
                    source = (Card)cards.get(0);
                    draft.card = source;
                    defaultSourceAccount = this.accountByCard.get(AppUtils.buildCardUid(source));
                    draft.account = defaultSourceAccount;
                    boolean found = false;
                    for (final CardSection section : this.creditCardAccounts) {
                        final Card[] sectionCards = section.getCards();
                        for (final Card sectionCard : sectionCards) {
                            // A card number found among credit cards gives "CAM". The break leaves
                            // only the inner loop, and found stops the debit search below, so a
                            // number in both lists stays "CAM".
                            if (sectionCard.getNumber().equalsIgnoreCase(source.getNumber())) {
                                draft.paymentMethod = "CAM";
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        for (final CardSection section : this.debitCardAccounts) {
                            final Card[] sectionCards = section.getCards();
                            for (final Card sectionCard : sectionCards) {
                                if (sectionCard.getNumber().equalsIgnoreCase(source.getNumber())) {
                                    draft.paymentMethod = "DDA";
                                    break;
                                }
                            }
                        }
                    }
                    Logger2.info(this.getLogTag(), "updateUI in Purchases payments selecting default card=%s and account=%s", new Object[] { source, defaultSourceAccount });
                }
            }
        }
        else if (defaultSourceAccount == null && !Utils.isListEmpty(this.sourceAccounts)) {
            draft.account = this.sourceAccounts.get(0);
            draft.paymentMethod = "DDA";
            Logger2.info(this.getLogTag(), "updateUI selecting default account=%s", new Object[] { defaultSourceAccount });
        }
        // Runs on every UI update, so the toggle and NIF field are rebuilt from the current
        // configuration and draft.
        this.setupGenerateInvoice();
        Logger2.debug("PaymentGenericOperationFragment", "updateUI done");
        super.updateUI(s);
    }
    
    public void setAmount(final String amount) {
        // A null amount clears draft.amount, which keeps confirm disabled. Any other text goes
        // through StringUtils.parseAmountToDouble, and its result is stored as is.
        if (amount == null) {
            Logger2.debug("PaymentGenericOperationFragment", "setAmount null");
            draft.amount = null;
        }
        else {
            final Double amountND = StringUtils.parseAmountToDouble(amount);
            Logger2.debug("PaymentGenericOperationFragment", "setAmount amount as str=[%s] as double=%s", new Object[] { amount, amountND });
            draft.amount = amountND;
        }
        this.updateConfirmButton();
    }
    
    public void setEntity(final String entity) {
        // The typed text is kept as is, while draft.entityCode gets its parsed form, or null for
        // empty text. Text that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        this.entity = entity;
        draft.entityCode = (!StringUtils.isNullOrEmpty(entity) ? Integer.valueOf(Integer.parseInt(entity)) : null);
        this.updateConfirmButton();
    }
    
    public void setEntityName(final String entityName) {
        // Stores the entity name from the simulation; it is not saved separately, only as part of
        // draft.
        draft.entityStr = entityName;
    }
    
    @Override
    public String loadData() {
        String errorText = null;
        this.getSlidingActivity().getApplicationManager().waitForConfigsLoaded("PaymentGenericOperationFragment", "doInBackground", this.getOperationType() == 13 || this.getOperationType() == 14);
        Logger2.info("PaymentGenericOperationFragment", "getData Going to retrieve transactions configuration and source accounts data");
        final ApplicationManager appManager = this.getSlidingActivity().getApplicationManager();
        final CacheManager cacheManager = appManager.getCacheManager();
        final AccountsCache accountsCacheHandler = cacheManager.getAccountsTable();
        this.loadDefaults();
        if (paymentConfiguration != null) {
            // The transaction ids from the configuration go to setTransactionIds before anything
            // else reads them.
            setTransactionIds(paymentConfiguration.getTransactionId(), paymentConfiguration.getSubTransactionId());
        }
        // Builds the padded reference string from the draft's number, so hasValidReference can
        // pass for a loaded draft. Without a configuration or draft reference, the string is
        // cleared.
        if (paymentConfiguration != null && draft.reference != null) {
            reference = StringUtils.padLeftWithZeros(new StringBuilder().append(draft.reference).toString(), Utils.getReferenceMaxLength(getSlidingActivity(), paymentConfiguration));
        }
        else {
            reference = null;
        }
        // Starts from an empty list because filterAccounts adds to it instead of replacing it.
        sourceAccounts = new ArrayList<Account>();
        final boolean isOnline = appManager.getTargetInfrastructure().online;
        final boolean cacheExists = cacheManager.cachedKeys.contains("AccountsListCache");
        Logger2.info("PaymentGenericOperationFragment", "getData online=%s account list cache refreshed=%s", new Object[] { isOnline, cacheExists });
        // The server is asked only when online and the accounts list cache key is missing;
        // otherwise the cached accounts are used. An empty server list is not filtered, and no
        // cache is read in that case, so sourceAccounts stays empty.
        if (isOnline && !cacheExists) {
            try {
                this.accountList = appManager.getTargetInfrastructure().requestAccountList(this.getSlidingActivity(), "");
                if (this.accountList != null && !Utils.isArrayEmpty(this.accountList.getAccounts())) {
                    Logger2.debug("PaymentGenericOperationFragment", "getData Got the accounts list from the server");
                    this.filterAccounts(this.accountList);
                }
            }
            catch (Exception e) {
                Logger2.info("PaymentGenericOperationFragment", "getData error getting accounts list from server, getting from cache", e);
                this.loadAccountsFromCache(accountsCacheHandler);
                // On a server failure the cached accounts are loaded, and the user is told why: an
                // HttpResponseException gives the connection error text, and any other exception
                // gives the cache data text.
                errorText = ((e instanceof HttpResponseException) ? this.getString(R.string.accountsConnectionErrorText) : this.getString(R.string.accountsCacheDataText));
            }
        }
        else {
            Logger2.debug("PaymentGenericOperationFragment", "getData getting data from cache");
            this.loadAccountsFromCache(accountsCacheHandler);
        }
        // Both maps are rebuilt from scratch on each load, so sections and card links from an
        // earlier load never remain.
        this.accountByCard = new HashMap<String, Account>();
        this.sections = new LinkedHashMap<String, ArrayList<Object>>();
        // For purchase payments, credit cards go into the first section and debit cards into the
        // second. Other operations get current accounts first, if any, then all cards in the
        // second section.
        if (this.getOperationType() == 151) {
            final String[] ordering = this.getResources().getStringArray(R.array.accountTypeOrderPurchasePayments);
            this.addCardsToSection(this.creditCardAccounts, ordering[0], "Credit");
            this.addCardsToSection(this.debitCardAccounts, ordering[1], "Debit");
        }
        else {
            final String[] ordering2 = this.getResources().getStringArray(R.array.accountTypeOrder);
            if (!Utils.isListEmpty(this.sourceAccounts)) {
                final ArrayList<Object> list = new ArrayList<Object>(this.sourceAccounts);
                this.sections.put(ordering2[0], list);
            }
            this.addCardsToSection(this.cardAccounts, ordering2[1], "");
        }
        // A missing configuration is an error except for operation types 12 and 15. In that error
        // case beneficiaries are not loaded.
        if (this.paymentConfiguration == null && this.getOperationType() != 12 && this.getOperationType() != 15) {
            Logger2.error("PaymentGenericOperationFragment", "getData transactionConfigurations is null/empty, showing error message");
            errorText = this.getString(R.string.configNotAvailable);
        }
        else {
            this.loadBeneficiaries();
        }
        return errorText;
    }
    
    public void setReference(final String reference) {
        this.reference = reference;
        // Spaces are removed before parsing, so "1234 5678" becomes 12345678; text with other
        // non-digits makes Long.valueOf throw NumberFormatException. The raw string, spaces
        // included, is what hasValidReference measures.
        draft.reference = (!StringUtils.isNullOrEmpty(reference) ? Long.valueOf(reference.replace(" ", "")) : null);
        this.updateConfirmButton();
    }
    
    /**
     * Applies a (newly chosen) payment configuration: it becomes the form's configuration, and its
     * transaction ids load the limits and the generic content (disclaimers) of that transaction.
     */
    public void applyConfiguration(final TransactionConfiguration configuration) {
        this.paymentConfiguration = configuration;
        if (configuration != null) {
            setTransactionIds(configuration.getTransactionId(), configuration.getSubTransactionId());
        }
    }
    
    /**
     * Lets a tap on the blur layer close the pick lists of the form (amounts and, where the
     * layout has one, services).
     */
    public void setupSections(final View root) {
        final View blurView = root.findViewById(R.id.blurView);
        if (blurView != null) {
            blurView.setOnClickListener(new BlurClickListener(this, getSlidingActivity(), blurView, root.findViewById(R.id.paymAmountsListViewLayout), root.findViewById(R.id.paymOpsServicesListViewLayout)));
        }
    }
    
    /**
     * Called from the task with the response id, or with an empty string to clear an earlier one.
     */
    public void setCorrelationId(final String correlationId) {
        this.correlationId = correlationId;
    }
    
    @Override
    public void onSectionClicked(final int position) {
    }
    
    @Override
    public void onSectionToggled(final int position) {
        Logger2.info("PaymentGenericOperationFragment", "onListHeaderClick user clicked on header=%s", new Object[] { position });
    }
    
    /**
     * Merges the cards of the given sections into sections under sectionKey and links each card's
     * key to its account. It does nothing when there are no card sections or the key is empty, so
     * a missing key name leaves that section absent.
     */
    public final void addCardsToSection(final ArrayList<CardSection> cardSections, final String sectionKey, final String type) {
        if (Utils.isListEmpty(cardSections) || StringUtils.isNullOrEmpty(sectionKey)) {
            Logger2.error(this.getLogTag(), "addCardsToMap cardAccounts=%s sectionType=%s, doing nothing", new Object[] { cardSections, sectionKey });
            return;
        }
        final ArrayList<Card> cardList = new ArrayList<Card>();
        for (final CardSection cardSection : cardSections) {
            final Card[] cards = cardSection.getCards();
            if (!Utils.isArrayEmpty(cards)) {
                cardList.addAll(new ArrayList<Card>(Arrays.asList(cards)));
                Account account;
                // Debit cards are linked through the section's "CurrentAccountSequence" field, and
                // every other type through "CardAccountSequence". A card whose sequence matches no
                // account gets no accountByCard entry, so picking it sets draft.account to null.
                if (type.equals("Debit")) {
                    account = AppUtils.findAccountBySequence(this.accountList.getAccounts(), (String)cardSection.fields.get("CurrentAccountSequence"));
                }
                else {
                    account = AppUtils.findAccountBySequence(this.accountList.getAccounts(), (String)cardSection.fields.get("CardAccountSequence"));
                }
                if (account != null) {
                    for (final Card card : cards) {
                        final String cardKey = AppUtils.buildCardUid(card);
                        this.accountByCard.put(cardKey, account);
                    }
                }
            }
        }
        ArrayList<Object> newCardList = new ArrayList<Object>();
        newCardList.addAll(cardList);
        Logger2.info(this.getLogTag(), "addCardsToMap adding %s cards to section %s", new Object[] { cardList.size(), sectionKey });
        final ArrayList<Object> currentCardList = this.sections.get(sectionKey);
        // Cards already under this key come first, so a second call for the same key adds to the
        // section instead of replacing it.
        if (!Utils.isListEmpty(currentCardList)) {
            currentCardList.addAll(newCardList);
            newCardList = currentCardList;
        }
        final ArrayList<Card> ordenedCards = new ArrayList<Card>();
        // Only Card entries survive the re-sort. Any other object already in the section is
        // dropped.
        for (final Object obj : newCardList) {
            if (obj instanceof Card) {
                ordenedCards.add((Card)obj);
            }
        }
        // Cards without a number go last
        Collections.sort(ordenedCards, new Comparator<Object>() {
            @Override
            public int compare(final Object card1, final Object card2) {
                int retVal = 0;
                final Card ci1 = (Card)card1;
                final Card ci2 = (Card)card2;
                if (ci1 != null && ci1.getNumber() != null) {
                    if (ci2 != null && ci2.getNumber() != null) {
                        retVal = ci1.getNumber().compareTo(ci2.getNumber());
                    }
                    else {
                        retVal = -1;
                    }
                }
                else {
                    retVal = 1;
                }
                return retVal;
            }
        });
        // The sorted cards replace the merged list's contents, and the result is stored back under
        // the same key.
        newCardList.clear();
        newCardList.addAll(ordenedCards);
        this.sections.put(sectionKey, newCardList);
    }
    
    /**
     * Replaces accountList with the cached accounts and runs them through the same filter as
     * server data, so both sources give the same kind of sourceAccounts.
     */
    public void loadAccountsFromCache(final AccountsCache accountsTable) {
        Logger2.debug("PaymentGenericOperationFragment", "Getting the accounts list from cache");
        this.accountList = accountsTable.getAccounts();
        this.filterAccounts(this.accountList);
    }
    
    /**
     * Shows the typed amount field and hides the selector, if the layout has one. The edit image
     * is shown only when editable. The field is cleared, so any earlier amount has to be typed or
     * picked again.
     */
    public void setAmountEditable(final Boolean isEditable) {
        final View amountLayout = rootView.findViewById(R.id.paymAmount);
        final View amountSelectorLayout = rootView.findViewById(R.id.paymAmountSelector);
        final View amountTextLayout = amountLayout.findViewById(R.id.editableTextHintLayout);
        final View amountEditImage = amountLayout.findViewById(R.id.editableImageLayout);
        amountLayout.setVisibility(View.VISIBLE);
        if (amountSelectorLayout != null) {
            amountSelectorLayout.setVisibility(View.GONE);
        }
        if (isEditable) {
            amountEditImage.setVisibility(View.VISIBLE);
        }
        else {
            amountEditImage.setVisibility(View.GONE);
        }
        final String fieldTitleAmount = this.getString(R.string.operationsHintAmount);
        final AmountChangeListener listener = new AmountChangeListener() {
            @Override
            public void onValueChanged(final String newVal) {
                Logger2.debug("PaymentGenericOperationFragment", "onValueChanged amount changed to newVal=%s", new Object[] { newVal });
                // A cleared field sets the amount from the paymentsAmountDefault string instead of
                // null, so draft.amount gets that parsed value.
                if (StringUtils.isNullOrEmpty(newVal)) {
                    BaseFragment3.this.setAmount(BaseFragment3.this.getString(R.string.paymentsAmountDefault));
                }
                else {
                    BaseFragment3.this.setAmount(newVal);
                }
            }
            
            @Override
            public void onClearText() {
                Logger2.debug("PaymentGenericOperationFragment", "onClearText setting amount to empty string", new Object[0]);
            }
        };
        // The amount field is capped at amountMaximumLength characters from resources.
        GuiUtils.setupEditableField(this.getSlidingActivity(), "editableAmount", amountTextLayout, fieldTitleAmount, this.getAmountMaximumLength(), listener);
        GuiUtils.setHintAndEnabled(amountTextLayout, fieldTitleAmount, Boolean.valueOf(!isEditable));
        ((EditText)amountTextLayout.findViewById(R.id.editableTextHintValue)).setText("");
    }
    
    /**
     * Called by ValidatePaymentTask when no failure flag is set; the boolean is the simFailedStwf
     * value at that moment.
     */
    public abstract void onPaymentValidated(final AccountPaymentRequest draft, final boolean b);
    
    public void setDisclaimer(final String disclaimer) {
        // The disclaimer is kept in draft.extraInfo, so getDisclaimer and setupDisclaimer share it
        // and it is saved with the draft.
        draft.extraInfo = disclaimer;
    }
    
    public void filterAccounts(final AccountListOutput accountsList) {
        // Logged only; it has no effect on which accounts are kept.
        final int target = this.getSlidingActivity().getApplicationManager().getPinMaxAttempts();
        final ArrayList<Account> currentAccounts = new ArrayList<Account>();
        if (accountsList != null && !Utils.isArrayEmpty(accountsList.getAccounts())) {
            final String defaultCurrency = this.getString(R.string.defaultCurrency);
            for (final Account acc : accountsList.getAccounts()) {
                // An account is kept only if it has a type and a description,
                // AppUtils.isCurrentAccount2 accepts it, and its currency matches defaultCurrency
                // ignoring case; for example "eur" matches "EUR".
                if (acc.getType() != null && acc.getDescription() != null) {
                    final boolean isCurrentAccount = AppUtils.isCurrentAccount2(acc);
                    final boolean sameCurrency = defaultCurrency.equalsIgnoreCase(acc.getCurrency());
                    if (isCurrentAccount && sameCurrency) {
                        Logger2.debug("PaymentGenericOperationFragment", "filterAccounts adding src account nr=%s isNegotiable=%s sameCurrency=%s target=%s", new Object[] { acc.getAccountNumber(), isCurrentAccount, sameCurrency, target });
                        currentAccounts.add(acc);
                    }
                }
            }
        }
        // The kept accounts are added only when there is a configuration or the operation type is
        // 12 or 15. Otherwise the list stays as loadData reset it, and the source selector has no
        // accounts section.
        if (paymentConfiguration != null || this.getOperationType() == 12 || this.getOperationType() == 15) {
            this.sourceAccounts.addAll(currentAccounts);
        }
        // sortAccounts returns the list that replaces sourceAccounts, so updateUI's pick of the
        // first account follows this order.
        this.sourceAccounts = AppUtils.sortAccounts(this.getSlidingActivity(), this.sourceAccounts);
        Logger2.info("PaymentGenericOperationFragment", "filterAccounts filtered %s current accounts", new Object[] { this.sourceAccounts.size() });
    }
    
    public void setRequestTypeId(final Short requestTypeId) {
        draft.requestType = requestTypeId;
    }
    
    /**
     * A pick in the source selector: a card carries its account, found by the card key in
     * accountByCard, under "assocCardAccount", as onRowClicked expects.
     */
    @Override
    public void onItemSelected(final Object item, final View view, final String accountKey) {
        final Bundle args = new Bundle();
        if (accountKey != null) {
            args.putSerializable("assocCardAccount", accountByCard.get(accountKey));
        }
        this.onRowClicked(item, view, args);
    }
    
    @Override
    public void onRowClicked(final Object item, final View v, final Bundle args) {
        if (item == null) {
            Logger2.info("PaymentGenericOperationFragment", "onItemClick received received null item, doing nothing.");
            return;
        }
        if (item instanceof Card) {
            final Card card = (Card)item;
            // The account comes from the args bundle under "assocCardAccount", as onItemSelected
            // puts it. A card with no linked account gives a null account, which keeps confirm
            // disabled.
            final Account account = (Account)args.getSerializable("assocCardAccount");
            Logger2.info("PaymentGenericOperationFragment", "onItemClick user clicked on card=%s with account=%s", new Object[] { card, account });
            draft.account = account;
            boolean found = false;
            for (final CardSection section : this.creditCardAccounts) {
                final Card[] cards = section.getCards();
                for (final Card sectionCard : cards) {
                    if (sectionCard.getNumber().equalsIgnoreCase(card.getNumber())) {
                        draft.paymentMethod = "CAM";
                        found = true;
                        break;
                    }
                }
            }
            // A card found in neither list keeps the draft's previous payment method.
            if (!found) {
                for (final CardSection section : this.debitCardAccounts) {
                    final Card[] cards2 = section.getCards();
                    for (final Card sectionCard : cards2) {
                        if (sectionCard.getNumber().equalsIgnoreCase(card.getNumber())) {
                            draft.paymentMethod = "DDA";
                            break;
                        }
                    }
                }
            }
            draft.card = card;
            this.updateConfirmButton();
        }
        else if (item instanceof Account) {
            final Account acc = (Account)item;
            Logger2.info("PaymentGenericOperationFragment", "onItemClick user clicked on account=%s", new Object[] { acc });
            draft.account = acc;
            draft.paymentMethod = "DDA";
            draft.card = null;
            this.updateConfirmButton();
        }
    }
}
