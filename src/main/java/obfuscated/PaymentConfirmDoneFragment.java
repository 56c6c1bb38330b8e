/*
 * Runs the confirm-and-done screen for several kinds of account payment. It takes a payment
 * configuration, a draft request and a numeric type code from its arguments or saved state, then
 * fills either the confirm views or the done views depending on the paymentExecuted, draftSaved
 * and editingDraft flags. shouldGetData must run first: it stores the root view and copies the
 * draft's values into the inherited fields that the credential flow reads. requestCredentials
 * starts that flow, and executeOperation launches PaymentExecutionTask, which calls the payment
 * service and refreshes cached account data off the main thread. onPostExecute then routes either
 * to showPaymentError or to onPaymentResult, onPaymentExecuted and updateUI. An error raised while
 * the app is in the background is kept in update and shown later from onHiddenChanged.
 */
package obfuscated;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Adds payment-specific views and state to BaseDetailsFragment and answers credential data lookups
 * through TransactionDataProvider, so the base class can ask it for the values it needs.
 */
public class PaymentConfirmDoneFragment extends BaseDetailsFragment implements TransactionDataProvider {

    /**
     * Supplies the transaction and sub-transaction ids, the box elements used to build credential
     * matches, and the reference length. It is set from the arguments, from saved state, or from
     * onFragmentDataReceived.
     */
    public TransactionConfiguration paymentConfiguration;
    /**
     * The request being paid. Its account, amount, reference, entity and NIF feed every format
     * method and the service call in PaymentExecutionTask.
     */
    public AccountPaymentRequest paymentDraft;
    /**
     * Set to true only by onPaymentExecuted or by restoreInstanceState. Together with draftSaved
     * it selects the paymDone* views over the paymConf* views.
     */
    public boolean paymentExecuted = false;
    /**
     * Boxed type code. The code unboxes it in the switch, in the comparisons and in saveState, so
     * it must be set from the arguments or from state before any of these run. The codes tested
     * here are 11 to 15 and 151.
     */
    public Integer paymentType;
    /**
     * Stored by shouldGetData. Every format method looks up its child views from it, so none of
     * them may run before shouldGetData.
     */
    public View rootView;
    /**
     * Row that opens the invoice action panel. When it is null, formatActOnInvoice does nothing.
     */
    public View actOnInvoiceLayout;
    /**
     * Expandable panel listing the invoice actions. It is opened and closed by onViewClicked and
     * the list listener.
     */
    public View actOnInvoiceValuesLayout;
    /**
     * Overlay shown behind the invoice panel. A click on it closes the panel through
     * onViewClicked.
     */
    public View blurView;
    /**
     * Reset by onPaymentResult and true only when the result header status is 3. It gates
     * canSendReceipt and selects the pending text in formatPaymentInfo.
     */
    public boolean paymentConcluded;
    /**
     * Error deferred by showPaymentError while the app is not in the foreground. onHiddenChanged
     * replays it and clears it.
     */
    public PendingUpdate update;

    /**
     * Returns true only after the payment has run and only for type codes 11 to 15. In that case
     * it first pops the navigator back to the matching form fragment. For example, type 13 pops
     * back to "PaymentPrepaidFormFragment" and returns true, while type 151 or an unexecuted
     * payment returns false and leaves navigation alone.
     */
    @Override
    public boolean isRetainable() {
        boolean result = false;
        if (paymentExecuted) {
            String destinationTag = "";
            result = true;

            // Unboxes paymentType, so a null value throws NullPointerException here.
            switch (paymentType) {
                case 11:
                    destinationTag = PaymentServicesFragment.TAG;
                    break;
                case 12:
                    destinationTag = "PaymentCellphonesFormFragment";
                    break;
                case 13:
                    destinationTag = "PaymentPrepaidFormFragment";
                    break;
                case 14:
                    destinationTag = "PaymentStateFormFragment";
                    break;
                case 15:
                    destinationTag = "PaymentOthersFormFragment";
                    break;
                // Any other code, 151 included, has no form to return to, so result falls back to
                // false and the navigation below is skipped.
                default:
                    result = false;
                    break;
            }

            if (result) {
                Logger2.info("PaymentsGenericConfirmDoneFragment", "onBackPressed paymentType=%s going back to %s", paymentType, destinationTag);
                // Runs only when the switch mapped the type to a tag, so destinationTag is never
                // the empty default here.
                getSlidingActivity().getFragmentNavigator().removeFragmentsTill(destinationTag, true);
            }
        }
        return result;
    }

    @Override
    public boolean canSendReceipt() {
        // Receipts need both flags. The && makes Utils.isReceiptAvailable run only when the
        // payment both ran and concluded (status 3).
        boolean result = paymentConcluded && paymentExecuted;

        if (result) {
            result = Utils.isReceiptAvailable(paymentConfiguration, getSlidingActivity());
        }

        Logger2.debug("PaymentsGenericConfirmDoneFragment", "canSendReceipt paymentExecuted=%s returning %s", paymentExecuted, result);
        return result;
    }

    @Override
    public void requestCredentials() {
        // The base step runs first, then startTransfer begins step 1 of the payment flow in the
        // default currency. executeOperation later performs step 3.
        super.requestCredentials();
        Logger2.info("PaymentsGenericConfirmDoneFragment", "Payment Step 1: getting credentials type..."); //$NON-NLS-1$
        startTransfer(getString(R.string.defaultCurrency), 1, correlationId);
    }

    /**
     * Builds the invoice action row and its two-item panel, but only when the draft is not saved
     * and a NIF is set. Otherwise it hides the row. Click listeners on the row, the header image
     * and the blur view all point at this fragment, and onViewClicked handles them.
     */
    public void formatActOnInvoice() {
        if (actOnInvoiceLayout == null) {
            return;
        }

        // Only show if there's a NIF.
        if (!draftSaved && paymentDraft.nif != null) {
            Logger2.debug("PaymentsGenericConfirmDoneFragment", "formatActOnInvoice nif=%s, showing actOnInvoiceLayout", paymentDraft.nif);
            GuiUtils.setMenuIconAndText(getSlidingActivity(), actOnInvoiceLayout, R.drawable.ic_invoice, R.string.paymentsInvoice);
            actOnInvoiceLayout.setVisibility(View.VISIBLE);

            final SlidingMenusActivity activity = getSlidingActivity();
            ApplicationManager manager = getSlidingActivity().getApplicationManager();
            // Uses this fragment as the listener; onViewClicked closes the panel when the blur
            // overlay is clicked.
            blurView.setOnClickListener(this);

            final View header = rootView.findViewById(R.id.ActOnInvoiceValuesHeader);
            ImageView headerImage = (ImageView) header.findViewById(R.id.headerImage);
            TextView headerText = (TextView) header.findViewById(R.id.headerText);
            ListView valuesList = (ListView) rootView.findViewById(R.id.ActOnInvoiceValuesListView);

            GuiUtils.setHtmlFormattedText(headerText, R.string.paymentsInvoice);
            headerText.setTextColor(manager.getMainColor());
            headerImage.setColorFilter(manager.getSecondaryColor());

            headerImage.setOnClickListener(this);
            actOnInvoiceLayout.setOnClickListener(this);

            // Each list item is a Pair of a string resource id and its text. The id doubles as the
            // key that picks the action.
            ActionItemAdapter.OnItemClickListener listener = new ActionItemAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, Object item) {
                    @SuppressWarnings("unchecked")
                    Pair<Integer, String> pair = (Pair<Integer, String>) item;
                    Logger2.debug("PaymentsGenericConfirmDoneFragment", "onItemClick act on invoice item=%s-%s", pair.first, pair.second);

                    // Collapses the panel before starting either action so the dialog does not
                    // open over it.
                    if (actOnInvoiceValuesLayout.getVisibility() == View.VISIBLE) {
                        ViewAnimations.hideAndCollapse(actOnInvoiceValuesLayout, blurView);
                    }
                    // pair.first is an Integer and the resource id is an int, so == compares by
                    // value after unboxing.
                    if (pair.first == R.string.operationsDoneMenuItemEmailInsert) {
                        GuiUtils.showContactInputDialog(activity, operationId, true, TransactionKind.Invoice);
                    } else if (pair.first == R.string.paymentsInvoiceSend) {
                        // Ask for confirmation before sending the invoice
                        ApplicationManager appManager = getSlidingActivity().getApplicationManager();
                        // A null user identifier is replaced with an empty string before it is
                        // formatted into the message.
                        String message = getString(R.string.accTransactDetailSendProofMsg,
                                appManager.getUserIdentifier() != null ? appManager.getUserIdentifier() : "");
                        AlertDialog dialog = new AlertDialog.Builder(getSlidingActivity()).create();
                        dialog.setMessage(message);
                        // Yes sends the invoice through EmailReceiptClickListener and No goes to
                        // EmailDeclineListener, both bound to this fragment.
                        GuiUtils.setDialogButtons(dialog, getString(R.string.yesOption),
                                new EmailReceiptClickListener(PaymentConfirmDoneFragment.this), getString(R.string.noOption),
                                new EmailDeclineListener(PaymentConfirmDoneFragment.this));
                        getSlidingActivity().showAlertDialog(dialog);
                    }
                }
            };

            // The order of adding sets the order shown: email insert first, then send.
            ArrayList<Pair<Integer, String>> items = new ArrayList<>();
            // The raw Pair constructor skips generic checks. The unchecked cast in onItemClick
            // relies on every item being built here with an Integer and a String.
            items.add(new Pair(R.string.operationsDoneMenuItemEmailInsert, getString(R.string.operationsDoneMenuItemEmailInsert)));
            items.add(new Pair(R.string.paymentsInvoiceSend, getString(R.string.paymentsInvoiceSend)));

            valuesList.setAdapter(new ActionItemAdapter(activity, items, 3, listener));
            // Clears both the divider drawable and its height so the rows show with no separators.
            valuesList.setDivider(null);
            valuesList.setDividerHeight(0);
            // Returns so the hiding code below runs only for the saved-draft or no-NIF case.
            return;
        }

        // Reached when the row exists but the draft is saved or the NIF is null.
        actOnInvoiceLayout.setVisibility(View.GONE);
        Logger2.debug("PaymentsGenericConfirmDoneFragment", "formatActOnInvoice isDraftSaved=%s nif=%s, hiding actOnInvoiceLayout", draftSaved, paymentDraft.nif);
    }

    /**
     * Fills the alarm rows (description, sound, date) from the cached notification that the draft
     * refers to, or hides the alarm container when the draft has no alarm id. The container is the
     * confirm one while editing a draft; otherwise it is the done one, and the saved-alarm view is
     * hidden.
     */
    public void formatAlarm() {
        View alarmLayout;

        if (editingDraft) {
            alarmLayout = rootView.findViewById(R.id.paymConfAlarmDetails);
        } else {
            alarmLayout = rootView.findViewById(R.id.paymDoneAlarmDetails);
            rootView.findViewById(R.id.paymSavedAlarm).setVisibility(View.GONE);
        }

        // draft is the inherited field that shouldGetData points at paymentDraft.
        if (draft.alarmNotificationId != null) {
            ApplicationManager manager = getSlidingActivity().getApplicationManager();

            View alarmSection = alarmLayout.findViewById(R.id.alarmSection);
            View alarmDesc = alarmLayout.findViewById(R.id.alarmDesc);
            View alarmSound = alarmLayout.findViewById(R.id.alarmSound);
            View alarmDate = alarmLayout.findViewById(R.id.alarmDate);
            // Looks the notification up in the local alarm cache by the draft's id converted to
            // int.
            NotificationData ntfn = AlarmNotificationCache.getAlarmNotification(getSlidingActivity(), draft.alarmNotificationId.intValue());
            String alarmDescStr;
            String alarmSoundStr;
            String alarmDateStr;

            Logger2.info("PaymentsGenericConfirmDoneFragment", "formatAlarmNotification alarm notification exists %s", ntfn);

            alarmLayout.setVisibility(View.VISIBLE);

            GuiUtils.setTextResourceAndColor(alarmSection.findViewById(R.id.txtValue), R.string.operationsAlarmSection, manager.getSecondaryColor());

            alarmDescStr = StringUtils.objectToString(ntfn.message);
            GuiUtils.setHtmlFormattedText(alarmDesc.findViewById(R.id.txtTitle), R.string.operationsAlarmDesc);
            ((TextView) alarmDesc.findViewById(R.id.txtValue)).setText(alarmDescStr);

            // Shows the OK or NO toggle text according to whether the alarm has sound.
            alarmSoundStr = getString(ntfn.hasSound ? R.string.toggleOK : R.string.toggleNO);
            GuiUtils.setHtmlFormattedText(alarmSound.findViewById(R.id.txtTitle), R.string.operationsAlarmSound);
            ((TextView) alarmSound.findViewById(R.id.txtValue)).setText(alarmSoundStr);

            // The date shows as day, full month name, year, then 24-hour hours and minutes.
            alarmDateStr = StringUtils.formatDate(new Date(ntfn.dateMillis), "dd MMMM yyyy HH:mm");
            GuiUtils.setHtmlFormattedText(alarmDate.findViewById(R.id.txtTitle), R.string.operationsAlarmDate);
            ((TextView) alarmDate.findViewById(R.id.txtValue)).setText(alarmDateStr);

        } else {
            alarmLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldGetData(View view) {

        // Both the base class field and this class's own rootView are set, so base code and the
        // format methods here use the same view.
        super.rootView = view;

        // These branches only log which payment kind is starting; codes outside the list log
        // nothing.
        if (paymentType == 11) {
            Logger2.info("PaymentsGenericConfirmDoneFragment", "createUI starting the Payment Services Confirm fragment."); //$NON-NLS-1$
        } else if (paymentType == 12) {
            Logger2.info("PaymentsGenericConfirmDoneFragment", "createUI starting the Payment Cellphones Confirm fragment."); //$NON-NLS-1$
        } else if (paymentType == 13) {
            Logger2.info("PaymentsGenericConfirmDoneFragment", "createUI starting the Payment Prepaid Confirm fragment."); //$NON-NLS-1$
        } else if (paymentType == 14) {
            Logger2.info("PaymentsGenericConfirmDoneFragment", "createUI starting the Payment State Confirm fragment."); //$NON-NLS-1$
        } else if (paymentType == 15) {
            Logger2.info("PaymentsGenericConfirmDoneFragment", "createUI starting the Payment Others Confirm fragment."); //$NON-NLS-1$
        } else if (paymentType == 151) {
            Logger2.info("PaymentsGenericConfirmDoneFragment", "createUI starting the Payment Purchases Confirm fragment.");
        }

        rootView = view;
        actOnInvoiceLayout = rootView.findViewById(R.id.paymDoneActOnInvoice);
        actOnInvoiceValuesLayout = rootView.findViewById(R.id.ActOnInvoiceValuesLayout);
        blurView = rootView.findViewById(R.id.blurView);
        draft = paymentDraft;
        // Builds the credential matches from the configuration's box elements, with this fragment
        // as the provider, so getDataForTransaction is asked for each field.
        transactionData = Utils.buildCredentialMatches(paymentConfiguration.getBoxElements(), this);
        // Kept as a String because PaymentExecutionTask compares it with the cellphone transaction
        // id in string form.
        transactionId = GeneralUtils.newBuilder("").append(paymentConfiguration.getTransactionId()).toString(); //$NON-NLS-1$
        subTransactionId = paymentConfiguration.getSubTransactionId();
        paymentDraft.account.getNumber();
        super.accountSequence = paymentDraft.account.getSequence();
        super.amount = paymentDraft.amount;
        // String.valueOf turns a null reference into the text "null" instead of throwing.
        super.detailCode = String.valueOf(paymentDraft.reference);
        // The base call runs last so it sees the inherited fields set just above.
        super.shouldGetData(view);
        return true;
    }

    /**
     * Writes the draft amount, formatted to two decimals, with the account currency. After
     * execution or saving it fills the done row. While editing a draft it swaps the confirm row
     * for the edited-amount row and divider. Otherwise it fills the separate amount and currency
     * views of the confirm row.
     */
    public void formatAmount() {
        // Format amount.
        String amountStr = StringUtils.formatAmountTwoDecimals(paymentDraft.amount);
        String currencyStr = paymentDraft.account.getCurrency();
        if (paymentExecuted || draftSaved) {
            View amountLayout = rootView.findViewById(R.id.paymDoneAmount);
            GuiUtils.setHtmlFormattedText(amountLayout.findViewById(R.id.txtTitle), R.string.paymentsConfirmDoneAmount);
            ((TextView) amountLayout.findViewById(R.id.txtValue)).setText(GeneralUtils.concatThree(amountStr, " ", currencyStr));
        } else {
            View amountLayout = rootView.findViewById(R.id.paymConfAmount);
            if (editingDraft) {
                amountLayout.setVisibility(View.GONE);
                amountLayout = rootView.findViewById(R.id.paymEditedAmount);
                amountLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.paymEditedAmountDivider).setVisibility(View.VISIBLE);
                GuiUtils.setHtmlFormattedText(amountLayout.findViewById(R.id.txtTitle), R.string.savingsAmount);
                ((TextView) amountLayout.findViewById(R.id.txtValue)).setText(GeneralUtils.concatThree(amountStr, " ", currencyStr));
            } else {
                GuiUtils.setTextView(amountLayout.findViewById(R.id.txtAmountDetail), amountStr);
                ((TextView) amountLayout.findViewById(R.id.txtCurrencyDetail)).setText(currencyStr);
            }
        }
    }

    /**
     * Shows a payment error, or defers it while the app is in the background. destScreen true
     * clears the navigation stack and opens AccountsFragment. False runs requestCredentials again,
     * so the flow restarts from step 1. PaymentExecutionTask passes the result's isFatal flag as
     * destScreen.
     */
    public void showPaymentError(boolean destScreen, String errorMsg) {
        // Postpone the error until the app is back in the foreground
        if (!ApplicationManager.instance.getInForeground()) {
            // The deferred call is replayed unchanged by onHiddenChanged when the fragment is
            // shown again.
            update = new PendingUpdate(destScreen, errorMsg);
            return;
        }

        // A null message is replaced with the generic operation error text.
        if (errorMsg == null) {
            errorMsg = getString(R.string.operationGenericError);
        }
        Logger2.error("PaymentsGenericConfirmDoneFragment", "Error while executing the payment, showing errorMsg=%s", errorMsg);
        getSlidingActivity().showAlert(null, errorMsg);
        if (destScreen) {
            getSlidingActivity().getFragmentNavigator().removeAllAndReplaceContentFragment(AccountsFragment.newInstance());
        } else {
            requestCredentials();
        }
    }

    /**
     * Shows the details section header, coloured with the secondary colour, only while a draft is
     * being edited.
     */
    public void formatDetailsSection() {
        if (!editingDraft) {
            return;
        }
        ApplicationManager manager = getSlidingActivity().getApplicationManager();
        View detailsLayout = rootView.findViewById(R.id.paymEditedDetailsSection);
        detailsLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.paymEditedDetailsSectionDivider).setVisibility(View.VISIBLE);
        GuiUtils.setTextResourceAndColor(detailsLayout.findViewById(R.id.txtValue), R.string.operationsDetailsSection,
                manager.getSecondaryColor());
    }

    @Override
    public void restoreArguments(Bundle bundle) {
        // The base class restores its own arguments first.
        super.restoreArguments(bundle);

        // A null bundle leaves all three fields as they were. A missing "paymentType" key yields 0
        // from getInt, which matches none of the type codes.
        if (bundle != null) {
            paymentConfiguration = (TransactionConfiguration) bundle.getSerializable("paymentConfiguration");
            paymentDraft = (AccountPaymentRequest) bundle.getSerializable("paymentDraft");
            paymentType = bundle.getInt("paymentType");
        }
    }

    /**
     * Shows the entity row only for types 11 and 151, or for type 14 when the draft carries an
     * entity string. Otherwise it hides the row and its divider. The name is the draft's entity
     * string, or a name formatted from the entity code when that string is null or empty. For
     * example, type 14 with an empty entity string hides the row, while type 11 with one shows the
     * formatted code.
     */
    public void formatEntity() {
        View entityLayout;
        View divider;
        String entityName;

        if (paymentExecuted || draftSaved) {
            entityLayout = rootView.findViewById(R.id.paymDoneEntity);
            divider = rootView.findViewById(R.id.paymDoneEntityDivider);
        } else {
            entityLayout = rootView.findViewById(R.id.paymConfEntity);
            divider = rootView.findViewById(R.id.paymConfEntityDivider);
        }

        if (paymentDraft != null) {
            entityName = paymentDraft.entityStr;
            // Falls back to a name derived from the numeric entity code.
            if (StringUtils.isNullOrEmpty(entityName)) {
                entityName = StringUtils.formatPaymentEntity(getSlidingActivity(), paymentDraft.entityCode);
            }
        } else {
            // With no draft the name is empty.
            entityName = "";
        }

        // Entity only for Services, Purchases and State payments.
        if (paymentType == 11 || paymentType == 151 || (paymentType == 14 && !StringUtils.isNullOrEmpty(paymentDraft.entityStr))) {
            GuiUtils.setHtmlFormattedText(entityLayout.findViewById(R.id.txtTitle), R.string.paymentsConfirmDoneEntity);
            ((TextView) entityLayout.findViewById(R.id.txtValue)).setText(entityName);
        } else {
            entityLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        // Reads back the keys that saveState writes; the key strings must stay identical in both
        // methods. savedInstanceState is dereferenced, so it must be non-null.
        super.restoreInstanceState(savedInstanceState);
        paymentConfiguration = (TransactionConfiguration) savedInstanceState.getSerializable("paymentConfiguration");
        paymentDraft = (AccountPaymentRequest) savedInstanceState.getSerializable("paymentDraft");
        paymentExecuted = savedInstanceState.getBoolean("isPaymentExecuted");
        // getInt returns 0 for a missing key, and that value is boxed into paymentType.
        paymentType = savedInstanceState.getInt("paymentType");

        Logger2.debug("PaymentsGenericConfirmDoneFragment",
                "restoreInstanceState paymentConfiguration=%s paymentDraft=%s isPaymentExecuted=%s paymentType=%s", paymentConfiguration, paymentDraft,
                paymentExecuted, paymentType);
    }

    /**
     * Picks the done or confirm disclaimer block and fills it from the generic content. It tags
     * the lookup with "Execution" or "Confirmation" and passes the header title. Nothing is done
     * for a saved draft.
     */
    public void formatDisclaimer() {
        if (draftSaved) {
            return;
        }
        View disclaimerLayout;
        String disclaimer;
        String source;

        if (paymentExecuted) {
            disclaimerLayout = rootView.findViewById(R.id.paymDoneDisclaimer);
            source = "Execution";
        } else {
            disclaimerLayout = rootView.findViewById(R.id.paymConfDisclaimer);
            source = "Confirmation";
        }

        disclaimer = GuiUtils.getDisclaimerAndGoTo(getSlidingActivity(), disclaimerLayout, genericContent, source, getHeaderTitle());
        // Only before execution does an empty disclaimer fall back to the draft's extra info text.
        if (StringUtils.isNullOrEmpty(disclaimer) && !paymentExecuted) {
            disclaimer = paymentDraft.extraInfo; // If no disclaimer received, use
                                                   // advertising instead
        }
        // Hides the block when neither source gave text, so no empty box remains.
        if (StringUtils.isNullOrEmpty(disclaimer)) {
            disclaimerLayout.setVisibility(View.GONE);
        } else {
            disclaimerLayout.setVisibility(View.VISIBLE);
            ((TextView) disclaimerLayout.findViewById(R.id.DisclaimerTextViewText)).setText(disclaimer);
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // These keys must match the ones read in restoreInstanceState. putInt unboxes paymentType,
        // so it must be non-null here.
        super.saveState(outState);
        outState.putSerializable("paymentConfiguration", paymentConfiguration);
        outState.putSerializable("paymentDraft", paymentDraft);
        outState.putBoolean("isPaymentExecuted", paymentExecuted);
        outState.putInt("paymentType", paymentType);

        Logger2.debug("PaymentsGenericConfirmDoneFragment", "saveInstanceState outState=%s", outState);
    }

    /**
     * Sets the icon and text of the done banner. Because the checks run in order, a payment that
     * has not concluded always shows the pending icon and the needs-authorisation text, even when
     * execFailed or opSuccess is set.
     */
    public void formatPaymentInfo() {
        View infoLayout = rootView.findViewById(R.id.paymDoneInfo);
        ImageView infoImage = (ImageView) infoLayout.findViewById(R.id.IconTextBigImage);
        ViewGroup.LayoutParams params = infoImage.getLayoutParams();
        // The icon is forced to wrap its drawable in both directions before a new background is
        // set.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        infoImage.setLayoutParams(params);

        // The order of checks matters: the !paymentConcluded case wins, then execFailed or
        // opSuccess, then the plain executed text.
        if (!paymentConcluded) {
            GuiUtils.setBackgroundDrawable(infoImage, ResourceUtils.getDrawable(getSlidingActivity(), R.drawable.ic_operation_pending));
            View infoText = infoLayout.findViewById(R.id.IconTextBigText);
            // Two strings are joined with a blank line between them.
            String detailText = getString(R.string.transaction_conclusion_pending_needs_auth)
                    + "\n \n" + getString(R.string.transaction_conclusion_pending_needs_auth_to_conclude); //$NON-NLS-1$
            ((TextView) infoText).setText(detailText);
        } else if (execFailed || opSuccess) {
            GuiUtils.setBackgroundDrawable(infoImage, ResourceUtils.getDrawable(getSlidingActivity(), R.drawable.ic_operation_pending));
            GuiUtils.setHtmlFormattedText(rootView.findViewById(R.id.IconTextBigText), R.string.stwfSuccessInfo);
        } else if (paymentExecuted) {
            GuiUtils.setHtmlFormattedText(infoLayout.findViewById(R.id.IconTextBigText), R.string.paymentsDoneInfoDetail);
        } else if (draftSaved) {
            GuiUtils.setHtmlFormattedText(infoLayout.findViewById(R.id.IconTextBigText), R.string.operationsPaymentSavedSuccessfully);
        }
    }

    /**
     * Shows the NIF row and its divider in the done or confirm variant. It does nothing when the
     * NIF is null or empty, and it never hides the row itself.
     */
    public void formatInvoiceNif() {
        String nif = paymentDraft.nif;
        View nifLayout;
        View divider;

        // TextUtils.isEmpty treats both null and "" as absent.
        if (TextUtils.isEmpty(nif)) {
            Logger2.debug("PaymentsGenericConfirmDoneFragment", "formatInvoiceNIF no NIF nothing to do");
            return;
        }

        if (paymentExecuted || draftSaved) {
            nifLayout = rootView.findViewById(R.id.paymDoneNIF);
            divider = rootView.findViewById(R.id.paymDoneNIFDivider);
        } else {
            nifLayout = rootView.findViewById(R.id.paymConfNIF);
            divider = rootView.findViewById(R.id.paymConfNIFDivider);
        }

        Logger2.debug("PaymentsGenericConfirmDoneFragment", "formatInvoiceNIF NIF=[%s], showing its layout", nif);
        GuiUtils.setTitleResourceAndValue(nifLayout, R.string.paymentsInvoiceNIF, nif);
        nifLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the reference row. Without an associated contact it shows the numeric reference
     * zero-padded to the configured maximum length. With a contact it shows the contact's label
     * for that reference, or the beneficiary name when no label exists. Type 12 payments can take
     * the row title from the configuration.
     */
    public void formatReference() {
        ApplicationManager manager = getSlidingActivity().getApplicationManager();
        View reference;
        String referenceStr;

        if (paymentExecuted || draftSaved) {
            reference = rootView.findViewById(R.id.paymDoneReference);
        } else {
            reference = rootView.findViewById(R.id.paymConfReference);
        }

        if (paymentDraft.associatedContact == null) {
            // Uses the same length source as doInBackground, so the shown reference matches the
            // one sent.
            int max = Utils.getReferenceMaxLength(getSlidingActivity(), paymentConfiguration);
            referenceStr = StringUtils.padLeftWithZeros(String.valueOf(paymentDraft.reference), max);
            Logger2.info("PaymentsGenericConfirmDoneFragment", "formatReference no associated contact, using reference=%s", referenceStr);
        } else {
            referenceStr = manager.getContactManager().getDetailLabel(paymentDraft.associatedContact, String.valueOf(paymentDraft.reference));
            if (referenceStr == null) {
                referenceStr = paymentDraft.associatedContact.getBeneficiaryName();
            }
            Logger2.info("PaymentsGenericConfirmDoneFragment", "formatReference has associated contact, using reference=%s", referenceStr);
        }

        String referenceLabel = getString(R.string.paymentsConfirmDoneReference);
        if (getPaymentType() == 12) {
            // The label id is kept as a string resource and parsed here. A non-numeric resource
            // would throw NumberFormatException.
            int referenceID = Integer.valueOf(getResources().getString(R.string.transactionDataReferenceLabelId));
            referenceLabel = Utils.getLocalizedLabel(paymentConfiguration, referenceID);
            // An empty localized label falls back to the standard reference label.
            if (StringUtils.isNullOrEmpty(referenceLabel)) {
                referenceLabel = getString(R.string.paymentsConfirmDoneReference);
            }
        }

        GuiUtils.setTextView(reference.findViewById(R.id.txtTitle), referenceLabel);
        ((TextView) reference.findViewById(R.id.txtValue)).setText(referenceStr);
    }

    /**
     * Wires the show or hide details toggle, in the secondary colour, for the done layout only.
     * Before execution and without a saved draft it returns at once.
     */
    public void setupDetailsToggle() {
        if (!paymentExecuted && !draftSaved) {
            return;
        }
        ApplicationManager manager = getSlidingActivity().getApplicationManager();
        final TextView detailsToggle = (TextView) rootView.findViewById(R.id.paymDoneShowHideDetails);
        detailsToggle.setTextColor(manager.getSecondaryColor());
        final LinearLayout detailsLayout = (LinearLayout) rootView.findViewById(R.id.paymDoneDetails);
        View.OnClickListener clickListener = new ActivityClickListener(getSlidingActivity()) {

            @Override
            public void onClick(View v) {
                // The base listener's handling runs before toggleOperationDetails switches the
                // details layout.
                super.onClick(v);
                toggleOperationDetails(detailsLayout, detailsToggle);
            }
        };

        detailsToggle.setOnClickListener(clickListener);
    }

    /**
     * Fills the source row. "DDA" (any case) shows the formatted account. Any other method, null
     * included, shows the card, written as name, " - ", then the masked number. The card name
     * falls back to the "CardAccountProductName" field, and a missing card gives an empty value.
     */
    public void formatSourceAccount() {
        View srcAccLayout;
        String title;
        String value;

        if (paymentExecuted || draftSaved) {
            srcAccLayout = rootView.findViewById(R.id.paymDoneSrcAccCard);
        } else {
            srcAccLayout = rootView.findViewById(R.id.paymConfSrcAccCard);
        }

        // The constant is on the left, so a null paymentMethod takes the card branch instead of
        // throwing.
        if ("DDA".equalsIgnoreCase(paymentDraft.paymentMethod)) {
            title = getString(R.string.paymentsConfirmDoneSrcAcc);
            value = StringUtils.objectToString(AppUtils.formatAccount(paymentDraft.account));
        } else {
            title = getString(R.string.paymentsConfirmDoneSrcCard);
            if (paymentDraft.card != null) {
                String cardNumber = paymentDraft.card.getNumber();
                // Avoid NullPointerException.
                if (cardNumber != null) {
                    // The number is masked only when present; concatThree then receives the null
                    // as is.
                    cardNumber = StringUtils.maskCardNumber(false, cardNumber);
                }

                String paymSrcCardAccName = paymentDraft.card.getName();
                if (paymSrcCardAccName == null) {
                    paymSrcCardAccName = (String) paymentDraft.card.fields.get("CardAccountProductName");
                }

                value = GeneralUtils.concatThree(paymSrcCardAccName, " - ", cardNumber);
            } else {
                value = "";
            }
        }

        GuiUtils.setTextView(srcAccLayout.findViewById(R.id.txtTitle), title);
        ((TextView) srcAccLayout.findViewById(R.id.txtValue)).setText(value);
    }

    public int getPaymentType() {
        // Unboxes the field, so it must be set first.
        return paymentType;
    }

    @Override
    public String getFragmentTag() {
        return "PaymentsGenericConfirmDoneFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_payment_generic_confirm_done;
    }

    @Override
    public void updateUI(String destScreenTag) {
        // Once executed, the base update is skipped and only this class's done views are rebuilt.
        if (!paymentExecuted) {
            super.updateUI(destScreenTag);
        }

        Logger2.debug("PaymentsGenericConfirmDoneFragment", "updateUI starting with isPaymentExecuted=%s", paymentExecuted);
        View confirmLayout = rootView.findViewById(R.id.paymConfDetailsLayout);
        View doneLayout = rootView.findViewById(R.id.paymDoneDetailsLayout);

        if (paymentExecuted || draftSaved) {
            confirmLayout.setVisibility(View.GONE);
            doneLayout.setVisibility(View.VISIBLE);
            // The receipt options and the invoice panel share the same blur view.
            formatSendReceipt(rootView, rootView.findViewById(R.id.paymDoneSendReceipt), rootView.findViewById(R.id.operationRcptOptionsLayout),
                    rootView.findViewById(R.id.blurView));
            formatActOnInvoice();
            rootView.findViewById(R.id.paymBanner);
            addCampaignBanner();
        } else {
            confirmLayout.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.GONE);
        }

        // Every format method below picks its done or confirm views from the same flags checked
        // above, so the two layouts stay consistent.
        formatDetailsSection();
        formatAmount();
        formatSourceAccount();
        formatEntity();
        formatReference();
        formatInvoiceNif();
        formatDisclaimer();
        setupDetailsToggle();

        if (paymentExecuted) {
            formatPaymentInfo();
        }

        if (editingDraft) {
            formatAlarm();
        }
    }

    /**
     * Marks the payment as run before anything else, so deleteDraft, onOperationCompleted and
     * updateUI all see the executed state. updateUI then takes the done path, and the header
     * switches to the done title.
     */
    public void onPaymentExecuted() {
        paymentExecuted = true;
        deleteDraft();

        onOperationCompleted();

        // After an execution failure the screen moves to a fragment built by FragmentArgsFactory
        // from the operation id and type; the UI here is not refreshed.
        if (execFailed) {
            getSlidingActivity().getFragmentNavigator().addContentFragment(
                    FragmentArgsFactory.createFragment(operationId, Integer.valueOf(getPaymentType()), "PaymentsGenericConfirmDoneFragment"), true);
        } else {
            // When the earlier simulation failed but the operation succeeded, this fragment is
            // popped and shown again before the refresh.
            if (simFailed && opSuccess) {
                getSlidingActivity().getFragmentNavigator().popAndShowContentFragment(PaymentConfirmDoneFragment.this);
            }
            updateUI(null);
        }
    }

    /**
     * Builds the fragment with its arguments. restoreArguments in this class reads the
     * configuration, draft and type keys; the correlation id and STWF flag keys are not read here.
     * putInt and putBoolean unbox paymentType and execFailedSTWF, so neither may be null.
     */
    public static PaymentConfirmDoneFragment newInstance(TransactionConfiguration paymConfig, AccountPaymentRequest paymRequest, Integer paymentType,
            String correlationId, Boolean execFailedSTWF) {
        PaymentConfirmDoneFragment paymentConfirmDoneFragment = new PaymentConfirmDoneFragment();

        Bundle args = new Bundle();
        args.putSerializable("paymentConfiguration", paymConfig);
        args.putSerializable("paymentDraft", paymRequest);
        args.putInt("paymentType", paymentType);
        args.putString("transactionCorrelationId", correlationId);
        args.putBoolean("hasSimFailedSTWF", execFailedSTWF);

        paymentConfirmDoneFragment.setArguments(args);

        return paymentConfirmDoneFragment;
    }

    /**
     * Runs from doInBackground after a successful payment. It first drops the cached keys for the
     * account list, the card account list and the source account's details and movements. When
     * online, it refetches the account list and, if the reloadAccountDetailsAfterOp resource is
     * set, the source account details. A key is re-added only after its data is stored. Any
     * exception is logged and swallowed, so the payment result is unaffected.
     */
    public void updateAccountsCache() {
        Logger2.info("PaymentsGenericConfirmDoneFragment", "updateCache Going to retrieve accounts data"); //$NON-NLS-1$

        ApplicationManager manager = getSlidingActivity().getApplicationManager();
        CacheManager cacheManager = manager.getCacheManager();
        // Remove accounts list cache
        cacheManager.cachedKeys.remove("AccountsListCache");
        cacheManager.removeKey("CardAccountsListCache");
        boolean reloadAccBalance;

        if (paymentDraft.account != null) {
            // Remove account details cache
            String destinationId = paymentDraft.account.getAccountKey();
            // This key must match the one re-added below, which is built by plain concatenation of
            // the same prefix and account key.
            String key = GeneralUtils.concat("CurrentAccountsDetailsCache", destinationId);
            cacheManager.cachedKeys.remove(key);

            // Remove account movements cache
            key = "CurrentAccountsMovementsCache" + destinationId;
            cacheManager.cachedKeys.remove(key);
        }

        // Offline, only the invalidation above happens and nothing is refetched.
        if (manager.getTargetInfrastructure().online) {
            try {
                AccountListOutput accountsListOutput = manager.getTargetInfrastructure().requestAccountList(getSlidingActivity(), ""); //$NON-NLS-1$
                // The list is cached only when the response exists and its flag is enabled;
                // otherwise the key stays removed.
                if (null != accountsListOutput && Utils.isFlagEnabled(accountsListOutput)) {
                    String cacheDatetime = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss"); //$NON-NLS-1$

                    if (cacheManager.getAccountsTable().setAccounts(accountsListOutput, cacheDatetime)) {
                        cacheManager.cachedKeys.add("AccountsListCache");
                    }
                }

                reloadAccBalance = getResources().getBoolean(R.bool.reloadAccountDetailsAfterOp);
                // The details reload needs both the resource flag and an account with a sequence.
                if (reloadAccBalance && paymentDraft.account != null && paymentDraft.account.getSequence() != null) {
                    Logger2.debug("PaymentsGenericConfirmDoneFragment", "updateCache reloading current account details");
                    DdaAccountDetailOutput currentAccountDetailOutput = manager.getTargetInfrastructure().getCurrentAccountDetails(getSlidingActivity(),
                            paymentDraft.account.getSequence(), paymentDraft.account.getCurrency());
                    if (null != currentAccountDetailOutput && Utils.isFlagEnabled(currentAccountDetailOutput)) {
                        String cacheDatetime = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss"); //$NON-NLS-1$

                        // The key is re-added only when the store reports success, so a failed
                        // write leaves it marked stale.
                        if (cacheManager.getCardsTable().addOrUpdate(currentAccountDetailOutput, cacheDatetime, paymentDraft.account.getAccountKey())) {
                            String key = "CurrentAccountsDetailsCache" + paymentDraft.account.getAccountKey();
                            cacheManager.cachedKeys.add(key);
                            Logger2.debug("PaymentsGenericConfirmDoneFragment", "updateCache updated current acc details cache");
                        } else {
                            Logger2.debug("PaymentsGenericConfirmDoneFragment", "updateCache error updating current acc details cache");
                        }
                    }
                } else {
                    Logger2.debug("PaymentsGenericConfirmDoneFragment", "updateCache NOT reloading current account details because reloadAccDetails=%s draft acc=%s",
                            reloadAccBalance, paymentDraft.account);
                }
            } catch (Exception e) {
                Logger2.info("PaymentsGenericConfirmDoneFragment", "updateCache error updating cache", e);
            }
        }
    }

    /**
     * Does the same invalidation and refetch as updateAccountsCache for prepaid payments (type
     * 13). It also finds the prepaid card account the payment topped up. The match is made by
     * comparing the last nine digits of that account's first card number with the payment
     * reference. It then drops and, when possible, reloads that card account's detail and movement
     * cache keys.
     */
    public void updatePrepaidCache() {
        Logger2.info("PaymentsGenericConfirmDoneFragment", "updateCachePrepaidPayment Going to retrieve accounts data"); //$NON-NLS-1$

        ApplicationManager manager = getSlidingActivity().getApplicationManager();
        CacheManager cacheManager = manager.getCacheManager();
        // Remove accounts list cache
        cacheManager.cachedKeys.remove("AccountsListCache");
        cacheManager.removeKey("CardAccountsListCache");
        boolean reloadAccBalance;

        if (paymentDraft.account != null) {
            // Remove account details cache
            String destinationId = paymentDraft.account.getAccountKey();
            String key = GeneralUtils.concat("CurrentAccountsDetailsCache", destinationId);
            cacheManager.cachedKeys.remove(key);

            // Remove account movements cache
            key = "CurrentAccountsMovementsCache" + destinationId;
            cacheManager.cachedKeys.remove(key);
        }

        // Retrieving the current accounts from the cache.
        Account[] accounts = cacheManager.getAccountsTable().getAccounts().getAccounts();
        Account cardAccount = null;

        /*
         * Loop through all accounts looking for a prepaid card account whose
         * card number matches the payment reference.
         */
        for (Account account : accounts) {
            // Only card accounts with subtype "PP" are candidates.
            if (!"CardAccount".equalsIgnoreCase(account.getType())) {
                continue;
            }

            if ("PP".equalsIgnoreCase(account.getSubtype())) {
                CardAccountDetail cardDetails = cacheManager.getBranchesTable().getCardAccount(account.getAccountKey());
                String cardNr = null;

                if (cardDetails != null) {
                    Card[] cards = cardDetails.getCards();
                    if (cards != null && cards.length > 0) {
                        // Only the first card of the account is compared.
                        cardNr = cards[0].getNumber();
                    }
                }

                Long card = null;
                if (cardNr != null) {
                    // Example: card "1234 5678 9012 3456" loses its spaces to give 16 digits, the
                    // last nine give "890123456", and that parses to 890123456. A draft reference
                    // of 890123456 therefore selects this account.
                    String strCard = cardNr.replace(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$
                    if (strCard.length() > 9) {
                        strCard = strCard.substring(strCard.length() - 9);
                    }
                    try {
                        card = Long.parseLong(strCard);
                    } catch (NumberFormatException e) {
                        Logger2.error("PaymentsGenericConfirmDoneFragment", "error while parsing cardNr=%s as long", strCard);
                        card = null;
                    }
                }

                if (card != null && card.longValue() == paymentDraft.reference.longValue()) {
                    cardAccount = account;
                    // The first matching account wins.
                    break;
                }
            }
        }

        // Remove card account details cache
        if (cardAccount != null) {
            String destinationId = cardAccount.getAccountKey();
            String key = GeneralUtils.concat("CardAccountsDetailsCache", destinationId);
            cacheManager.cachedKeys.remove(key);

            // Remove account movements cache
            key = "CardAccountsMovementsCache" + destinationId;
            cacheManager.cachedKeys.remove(key);
        }

        if (manager.getTargetInfrastructure().online) {
            try {
                AccountListOutput accountsListOutput = manager.getTargetInfrastructure().requestAccountList(getSlidingActivity(), ""); //$NON-NLS-1$
                if (null != accountsListOutput && Utils.isFlagEnabled(accountsListOutput)) {
                    String cacheDatetime = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss"); //$NON-NLS-1$

                    if (cacheManager.getAccountsTable().setAccounts(accountsListOutput, cacheDatetime)) {
                        cacheManager.cachedKeys.add("AccountsListCache");
                    }
                }

                reloadAccBalance = getResources().getBoolean(R.bool.reloadAccountDetailsAfterOp);
                if (reloadAccBalance && paymentDraft.account != null && paymentDraft.account.getSequence() != null) {
                    Logger2.debug("PaymentsGenericConfirmDoneFragment", "updateCachePrepaidPayment reloading current account details");
                    DdaAccountDetailOutput currentAccountDetailOutput = manager.getTargetInfrastructure().getCurrentAccountDetails(getSlidingActivity(),
                            paymentDraft.account.getSequence(), paymentDraft.account.getCurrency());
                    if (null != currentAccountDetailOutput && Utils.isFlagEnabled(currentAccountDetailOutput)) {
                        String cacheDatetime = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss"); //$NON-NLS-1$

                        if (cacheManager.getCardsTable().addOrUpdate(currentAccountDetailOutput, cacheDatetime, paymentDraft.account.getAccountKey())) {
                            String key = "CurrentAccountsDetailsCache" + paymentDraft.account.getAccountKey();
                            cacheManager.cachedKeys.add(key);
                            Logger2.debug("PaymentsGenericConfirmDoneFragment", "updateCachePrepaidPayment updated current acc details cache");
                        } else {
                            Logger2.debug("PaymentsGenericConfirmDoneFragment", "updateCachePrepaidPayment error updating current acc details cache");
                        }
                    }
                } else {
                    Logger2.debug("PaymentsGenericConfirmDoneFragment",
                            "updateCachePrepaidPayment NOT reloading current account details because reloadAccDetails=%s draft acc=%s", reloadAccBalance,
                            paymentDraft.account);
                }

                // Card details are reloaded only when the resource flag is set and the matched
                // account has a sequence.
                if (reloadAccBalance && cardAccount != null && cardAccount.getSequence() != null) {
                    Logger2.debug("PaymentsGenericConfirmDoneFragment", "updateCachePrepaidPayment reloading card account details");
                    CardAccountDetail cardAccountDetail = manager.getTargetInfrastructure().getCardAccountDetails(getSlidingActivity(), cardAccount.getSequence(),
                            cardAccount.getCurrency());
                    // The card detail response exposes its flag through getStatusFlag, unlike the
                    // other responses checked with isFlagEnabled.
                    if (null != cardAccountDetail && Utils.isFlagEnabled(cardAccountDetail.getStatusFlag())) {
                        String cacheDatetime = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss"); //$NON-NLS-1$

                        if (cacheManager.getBranchesTable().addOrUpdateCardAccDetails(cardAccountDetail, cacheDatetime, cardAccount.getAccountKey())) {
                            String key = "CardAccountsDetailsCache" + cardAccount.getAccountKey();
                            cacheManager.cachedKeys.add(key);
                            Logger2.debug("PaymentsGenericConfirmDoneFragment", "updateCachePrepaidPayment updated card details cache");
                        } else {
                            Logger2.debug("PaymentsGenericConfirmDoneFragment", "updateCachePrepaidPayment error updating card details cache");
                        }
                    }
                } else {
                    Logger2.debug("PaymentsGenericConfirmDoneFragment",
                            "updateCachePrepaidPayment NOT reloading card account details because reloadAccDetails=%s cardAccount=%s", reloadAccBalance,
                            cardAccount);
                }
            } catch (Exception e) {
                Logger2.info("PaymentsGenericConfirmDoneFragment", "updateCachePrepaidPayment error updating cache", e);
            }
        }
    }

    @Override
    public String getHeaderTitle() {
        // The title follows paymentExecuted, so it switches once onPaymentExecuted sets the flag.
        return paymentExecuted ? getString(R.string.paymentsDoneTitle) : getString(R.string.paymentsConfirmTitle);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Nothing is done on hide; errors are only replayed when the fragment is shown.
        if (hidden) {
            // NOP
        } else {
            // Show the error that was postponed while the app was in the background
            if (update != null) {
                // The Handler is bound to the looper of the calling thread and runs the error
                // display 100 ms later. The lambda reads update when it runs, then clears it so
                // the same error is not shown twice.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    showPaymentError(update.destScreen, update.errorMsg);
                    update = null;
                }, 100);
            }
        }
    }

    @Override
    public String loadData() {
        if (paymentConfiguration != null) {
            loadGenericContent(paymentConfiguration.getTransactionId(), paymentConfiguration.getSubTransactionId());
        }

        return null;
    }

    @Override
    public String getDataForTransaction(String value) {
        Logger2.info("PaymentsGenericConfirmDoneFragment", "getDataForTransaction id=%s", value);

        if (value == null) {
            Logger2.error("PaymentsGenericConfirmDoneFragment", "getDataForTransaction null id received, returning null");
            return null;
        }

        if (value.equalsIgnoreCase(getString(R.string.transactionDataSourceAccountLabelId))) {
            Logger2.info("PaymentsGenericConfirmDoneFragment", "getDataForTransaction returning src account=%s", paymentDraft.account.getNumber());
            return paymentDraft.account.getNumber();
        } else if (value.equalsIgnoreCase(getString(R.string.transactionDataEntityLabelId))) {
            Logger2.info("PaymentsGenericConfirmDoneFragment", "getDataForTransaction returning entity=%s", paymentDraft.entityCode);
            // String concatenation turns a null value into the text "null" instead of throwing.
            return "" + paymentDraft.entityCode;
        } else if (value.equalsIgnoreCase(getString(R.string.transactionDataReferenceLabelId))) {
            Logger2.info("PaymentsGenericConfirmDoneFragment", "getDataForTransaction returning reference=%s", paymentDraft.reference);
            return "" + paymentDraft.reference;
        } else if (value.equalsIgnoreCase(getString(R.string.transactionDataAmountLabelId))) {
            Logger2.info("PaymentsGenericConfirmDoneFragment", "getDataForTransaction returning amount=%s", paymentDraft.amount);
            return "" + paymentDraft.amount;
        } else if (value.equalsIgnoreCase(getString(R.string.transactionDataSourceCurrencyLabelId))
                || value.equalsIgnoreCase(getString(R.string.transactionDataCurrencyLabelId))) {
            // Both currency ids share this answer. It uses the default currency unless the draft
            // account has its own.
            String currency = getString(R.string.defaultCurrency);

            if (paymentDraft != null && paymentDraft.account != null && paymentDraft.account.getCurrency() != null) {
                currency = paymentDraft.account.getCurrency();
            }

            Logger2.info("PaymentsGenericConfirmDoneFragment", "getDataForTransaction returning currency=%s", currency);
            return currency;
        } else {
            Logger2.error("PaymentsGenericConfirmDoneFragment", "getDataForTransaction error: no transaction found with id=%s", value);
            return ""; //$NON-NLS-1$
        }
    }

    @Override
    public void onFragmentDataReceived(final Bundle data) {

        if (data.getBoolean("requestUpdateUI", false)) {

            CacheManager cacheManager = getSlidingActivity().getApplicationManager().getCacheManager();
            TransConfigDescsTable transactionConfigTable = cacheManager.getTransConfigDescsTable();

            // The draft snapshot must be present under "draft" to read its opType.
            String opType = ((TransferDraftSnapshot) data.getSerializable("draft")).opType; //$NON-NLS-1$

            if (opType != null && opType.startsWith("Cellphone payment")) { //$NON-NLS-1$
                paymentConfiguration = transactionConfigTable.getTransactionConfiguration(
                        getResources().getInteger(R.integer.paymentsCellphonesTransID), Utils.getConfigurationKey(opType));
                super.updateDraftInfo((TransferDraftSnapshot) data.getSerializable("draft")); //$NON-NLS-1$
            } else if (opType != null && opType.startsWith("Other payment")) { //$NON-NLS-1$
                paymentConfiguration = transactionConfigTable.getTransactionConfiguration(
                        getResources().getInteger(R.integer.paymentsOthersTransID), Utils.getConfigurationKey(opType));
                super.updateDraftInfo((TransferDraftSnapshot) data.getSerializable("draft")); //$NON-NLS-1$
            } else {
                super.onFragmentDataReceived(data);
            }
        } else {
            super.onFragmentDataReceived(data);
        }
    }

    @Override
    public void onViewClicked(View v) {
        if (v.getId() == R.id.paymDoneActOnInvoice) {
            Logger2.info("PaymentsGenericConfirmDoneFragment", "onClick user clicked Act On Invoice. Showing Act On Invoice Values.");
            GuiUtils.showBlurredAnimated(getSlidingActivity(), rootView, blurView, actOnInvoiceValuesLayout);
        } else if (v.getId() == R.id.headerImage) {
            if (actOnInvoiceValuesLayout.getVisibility() == View.VISIBLE) {
                Logger2.info("PaymentsGenericConfirmDoneFragment", "onClick user clicked on Close. Hiding services Act On Invoice Values.");
                ViewAnimations.hideAndCollapse(actOnInvoiceValuesLayout, blurView);
            }
        } else if (v.getId() == R.id.blurView) {
            if (blurView.getVisibility() == View.VISIBLE && actOnInvoiceValuesLayout.getVisibility() == View.VISIBLE) {
                ViewAnimations.hideAndCollapse(actOnInvoiceValuesLayout, blurView);
            }
        }
    }

    /**
     * Inner task that runs the payment service off the main thread, refreshes the caches on
     * success, then reports back on the main thread. Being non-static, it reads and writes the
     * fragment's fields, such as paymentDraft, operationId and execFailed, directly.
     */
    public class PaymentExecutionTask extends BaseAsyncTask {

        /**
         * The fragment that receives showPaymentError or onPaymentResult; executeOperation passes
         * this fragment.
         */
        public final PaymentConfirmDoneFragment callback;
        public SecurityCredentials transactionInfo;
        /**
         * Zero-padded reference, set in doInBackground before executePayment reads it.
         */
        public String reference;

        public PaymentExecutionTask(final SecurityCredentials transactionInfo, PaymentConfirmDoneFragment callback) {
            super(PaymentConfirmDoneFragment.this.getSlidingActivity(), false);
            this.transactionInfo = transactionInfo;
            this.callback = callback;
        }

        /**
         * Builds the service arguments from the draft. Entity code 0 is sent as "0" and any other
         * code is formatted. The NIF text is parsed to a Long, or stays null when absent. Only for
         * the cellphone transaction are the phone number, taken from entityStr, and the domain
         * context id sent. The padded reference in the field must already be set.
         */
        public BaseExecutionOutput executePayment() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
                InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            ApplicationManager manager = getSlidingActivity().getApplicationManager();
            CommsManager commsManager = manager.getTargetInfrastructure();

            // Change entity number to string.
            String entityStr = paymentDraft.entityCode == 0 ? "0" : StringUtils.formatPaymentEntity(activity, paymentDraft.entityCode);
            String referenceStr = paymentDraft.nif;
            Long nif = null;

            // Change NIF to Long.
            if (referenceStr != null) {
                nif = StringUtils.parseLong(referenceStr, "PaymentsGenericConfirmDoneFragment", "doInBackground-parseNif");
            }

            String cellphonesTransId = String.valueOf(getResources().getInteger(R.integer.paymentsCellphonesTransID));

            String phoneNumber = null;
            String domainContextID = null;

            // transactionId holds the configuration's id as text, so it is compared with the
            // cellphone id converted to text.
            if (transactionId.equals(cellphonesTransId)) {
                phoneNumber = paymentDraft.entityStr;
                domainContextID = AppUtils.getDomainContextId();
            }

            return commsManager.executePayment(getSlidingActivity(), paymentDraft.requestId, paymentDraft.account.getSequence(), transactionInfo,
                    paymentDraft.paymentType, entityStr, reference, paymentDraft.amount, paymentDraft.requestType, nif, phoneNumber,
                    domainContextID);
        }

        @Override
        public Object doInBackground(Object[] ps) {
            Void[] params = (Void[]) ps;
            BaseExecutionOutput result = null;

            try {
                Logger2.info("PaymentsGenericConfirmDoneFragment", "doInBackground executing service with PaymentExecution.");
                // Uses the same length source as formatReference, so the sent and shown references
                // agree.
                reference = StringUtils.padLeftWithZeros(String.valueOf(paymentDraft.reference),
                        Utils.getReferenceMaxLength(getSlidingActivity(), paymentConfiguration));

                result = executePayment();
            } catch (Exception e) {
                Logger2.info("PaymentsGenericConfirmDoneFragment", "doInBackground error while executing payment", e);
            }

            // Caches are refreshed only on a flagged success; a null result skips this.
            if (Utils.hasFlagEnabled(result)) {
                Logger2.info("PaymentsGenericConfirmDoneFragment", "doInBackground op successful, updating cache...");
                if (paymentType == 13) {
                    updatePrepaidCache();
                } else {
                    updateAccountsCache();
                }
            }

            return result;
        }

        @Override
        public void onPostExecute(Object _result) {
            BaseExecutionOutput paymentResult = (BaseExecutionOutput) _result;
            super.onPostExecute(paymentResult);

            if (!Utils.hasFlagEnabled(paymentResult) && !execFailedStwf) {
                Logger2.info("PaymentsGenericConfirmDoneFragment", "onPostExecute execute payment done paymentResult unsuccessful and execFailedSTWF=false");
                // isFatal decides destScreen: true clears the stack to the accounts screen, false
                // restarts credentials.
                boolean showDialog = (paymentResult != null && paymentResult.isFatal());
                String errorMsg = Utils.getErrorMessage(paymentResult, getString(R.string.operationGenericError));
                callback.showPaymentError(showDialog, errorMsg);

            } else {
                // The operation id may arrive as a String or an Integer. A String is passed to
                // GeneralUtils.putIntegerAndParse with the extra data map, and the result is cast
                // to Integer.
                Object operation = paymentResult.extraData.get("OperationId");
                if (operation instanceof String) {
                    String operationStr = (String) operation;
                    operation = GeneralUtils.putIntegerAndParse(operationStr, paymentResult.extraData, "OperationId", operationStr);
                }
                PaymentConfirmDoneFragment.this.operationId = (Integer) operation;
                if (paymentResult.getHeader().getStatus() != null && paymentResult.getHeader().getStatus().intValue() == 0) {
                    fetchData();
                }
                Logger2.info("PaymentsGenericConfirmDoneFragment", "onPostExecute execute payment successful.");

                // These flags are set before onPaymentResult so that onPaymentExecuted and
                // formatPaymentInfo see them.
                execFailed = execFailedStwf;
                opSuccess = stwfDone;

                callback.onPaymentResult(paymentResult);
            }
        }
    }

    @Override
    public void executeOperation(String payload, SecurityCredentials credentials) {
        Logger2.info("PaymentsGenericConfirmDoneFragment", "Paymet Step 3: executing transfer...");
        // Step 3 of the flow; each call creates and runs a new task with the given credentials.
        executeTask(new PaymentExecutionTask(credentials, this), new Void[0]);
    }

    @Override
    public void updateDraftInfo(TransferDraftSnapshot draftSnapshot) {

        if (draft instanceof AccountPaymentRequest) {
            amount = ((AccountPaymentRequest) this.draft).amount;
            transactionData = Utils.buildCredentialMatches(paymentConfiguration.getBoxElements(), this);
        }

        super.updateDraftInfo(draftSnapshot);
    }

    @Override
    public boolean isReceiptEditable() {
        // Receipts from this screen cannot be edited.
        return false;
    }

    @Override
    public boolean hasSavedData(Bundle fragmentArgs) {
        // Any non-null arguments bundle counts as saved data.
        return fragmentArgs != null;
    }

    /**
     * Takes the result of a payment that reached the success branch; its header is read, so it
     * must be non-null.
     */
    public void onPaymentResult(BaseExecutionOutput payment) {
        Integer paymentStatus = payment.getHeader().getStatus();

        // Cleared first so the flag from an earlier result never carries over.
        paymentConcluded = false;
        if (paymentStatus != null) {
            // Only header status code 3 marks the payment as concluded. A null status code leaves
            // the flag false. onPaymentExecuted runs below in every case.
            paymentConcluded = (paymentStatus == 3);
        }

        onPaymentExecuted();
    }
}
