/*
 * Drives a form for paying a prepaid card. loadDefaults fetches the transaction configuration from
 * the cache, and the result may be null. resetSelection reads the configuration's labels to fill
 * in the disclaimer, request type and entity. shouldGetData and updateUI then build the source
 * account, reference, amount and confirm controls. The reference is filled either by typing,
 * through the listener set in formatReference, or by picking a beneficiary in onContactClick. The
 * beneficiarySelected flag links onContactClick to onEditComplete, so the edit-complete event that
 * follows a pick does not move focus. onPaymentValidated hands the draft to the confirmation
 * screen.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import pt.millennium.corpApp.R;

/**
 * Fragment to request prepaid card payments.
 */
public class PaymentPrepaidFormFragment extends BaseFragment3
    implements ContactAdapter.ContactPickerListener, FragmentTitleProvider {

  @Override
  public void resetSelection() {
    // Without a configuration no label is read, but the entity still gets its "0" default below.
    if (this.paymentConfiguration != null) {
      // The ids come from string resources parsed as Short, so a resource that is not numeric
      // throws NumberFormatException here.
      final Short priceLabelId = new Short(getText(R.string.transactionDataTransactionPriceLabelId).toString());
      final Short requestTypeLabelId = new Short(getText(R.string.transactionDataRequestTypeLabelId).toString());
      final Short entityLabelId = new Short(getText(R.string.transactionDataEntityLabelId).toString());
      // only read the labels while the disclaimer or the request type is still missing
      if ((getDisclaimer() == null) || (getRequestTypeId() == null)) {
        for (final InputFieldLabel label : this.paymentConfiguration.getLabels()) {
          // Compares intValue because == on two Short objects would compare references, not
          // numbers.
          if (label.getLabelId().intValue() == priceLabelId.intValue()) {
            if (label.getMessages() != null)
            for (final BeneficiaryDetail message : label.getMessages()) {
              // The first message whose locale equals the device default wins; the break stops
              // later messages from replacing it.
              if (Locale.getDefault().equals(message.getLocale())) {
                setDisclaimer(message.getValue());
                break; // inner for message
              }
            }
            // If no locale matched, the first message is used; with an empty array the disclaimer
            // stays null.
            if ((getDisclaimer() == null) && (label.getMessages() != null) && (label.getMessages().length > 0)) {
              // fall back to the first message
              setDisclaimer(label.getMessages()[0].getValue());
            }

          } else if (label.getLabelId().intValue() == requestTypeLabelId.intValue()) {
            // The label value must parse as a Short or this throws.
            setRequestTypeId(new Short(label.getLabelValue()));
          } else if (label.getLabelId().intValue() == entityLabelId.intValue()) {
            setEntity(label.getLabelValue());
          }
          // Stops scanning once all three values are known; otherwise every label is visited.
          if ((getDisclaimer() != null) && (getRequestTypeId() != null) && (getEntityId() != null)) {
            // No need to continue looping for the remaining labels
            break; // for labels
          }
        }
      }
      // initialize the configurable components accordingly
      applyConfiguration(this.paymentConfiguration);
    }

    // Keeps the entity non-null whether the configuration was missing or simply had no entity
    // label.
    if (getEntityId() == null) {
      setEntity("0");
    }
  }

  @Override
  public boolean hasSavedData(final Bundle args) {
    // Saved data counts as present only when the bundle carries a non-null "paymentDraft".
    return (args != null) && (args.getSerializable("paymentDraft") != null);
  }

  @Override
  public void loadDefaults() {
    // Looks the configuration up by the prepaid transaction and sub-transaction ids. A null result
    // is handled by resetSelection, formatReference and onEditComplete.
    this.paymentConfiguration = getSlidingActivity().getApplicationManager().getCacheManager().getTransConfigDescsTable()
        .getTransactionConfiguration(Integer.valueOf(getResources().getInteger(R.integer.paymentsPrepaidTransID)),
            Integer.valueOf(getResources().getInteger(R.integer.paymentsPrepaidSubTransID)));
  }

  @Override
  public void restoreInstanceState(final Bundle savedInstanceState) {
    super.restoreInstanceState(savedInstanceState);
    Logger2.debug("PaymentPrepaidFormFragment", "restoreInstanceState generateInvoice=");
  }

  @Override
  public void saveState(final Bundle outState) {
    super.saveState(outState);
    Logger2.debug("PaymentPrepaidFormFragment", "saveInstanceState outState=" + outState);
  }

  public void formatReference() {
    final View amtPaymentDebitAcc = this.rootView.findViewById(R.id.paymReference);
    final String hint = getString(R.string.operationsHintReference);

    // With no configuration the maximum length is unknown, so only the contact selector is added
    // and the field is disabled.
    if (this.paymentConfiguration == null) {
      // Adds the beneficiary selector and disables the field
      GuiUtils.addContactSelector(getSlidingActivity(), this.rootView, amtPaymentDebitAcc, this.beneficiaries, this);
      GuiUtils.setHintAndEnabled(amtPaymentDebitAcc, hint, Boolean.FALSE);
      Logger2.log("PaymentPrepaidFormFragment", "formatReference paymentConfiguration is null, returning...");
      return;
    }

    GuiUtils.setHintAndEnabled(amtPaymentDebitAcc, hint, Boolean.TRUE);

    final LinearLayout layoutHintInputEditValue = (LinearLayout) amtPaymentDebitAcc.findViewById(R.id.editableTextHintLayout);
    final EditText text = (EditText) layoutHintInputEditValue.findViewById(R.id.editableTextHintValue);

    // format the edittext to the appropriate length for the specific reference
    final int maxLength = Utils.getReferenceMaxLength(getSlidingActivity(), this.paymentConfiguration);
    // Each typed change is stored through setReference. Clearing the text drops the associated
    // contact from the draft.
    GuiUtils.setupEditableFieldWithListener(getSlidingActivity(), "editableNumeric", layoutHintInputEditValue, hint, maxLength,
        new AmountChangeListener() {
          @Override
          public void onValueChanged(final String newVal) {
            GeneralUtils.logDebug("onValueChanged reference changed to newVal=", newVal, "PaymentPrepaidFormFragment");
            PaymentPrepaidFormFragment.this.setReference(newVal);
          }

          @Override
          public void onClearText() {
            Logger2.debug("PaymentPrepaidFormFragment", "onClearText setting reference to empty string");
            PaymentPrepaidFormFragment.this.draft.associatedContact = null;
          }
        }, this);

    // Adds the beneficiary selector
    GuiUtils.addContactSelector(getSlidingActivity(), this.rootView, amtPaymentDebitAcc, this.beneficiaries, this);

    // A reference already held by the draft is shown, left-padded with zeros to the configured
    // length.
    final Long reference = this.draft.reference;
    if (reference != null) {
      text.setText(StringUtils.padLeftWithZeros(String.valueOf(reference), maxLength));
    }
  }

  public void styleSectionHeaders() {
    GuiUtils.setPrimaryTextColor((TextView) this.rootView.findViewById(R.id.paymSrcAccSection));
    GuiUtils.setPrimaryTextColor((TextView) this.rootView.findViewById(R.id.paymBenefDetSection));
  }

  @Override
  public void updateUI(final String title) {
    // Runs the same setup steps as shouldGetData, plus setupDisclaimer, but does not restyle
    // headers or rebuild sections.
    super.updateUI(title);

    setupSourceAccount();
    formatReference();
    setupAmount();
    updateConfirmButton();
    setupDisclaimer();
  }

  @Override
  public String getHeaderTitle() {
    return getString(R.string.operationsPrepaidCardTitle);
  }

  @Override
  public boolean shouldGetData(final View rootView) {
    // The payment type is assigned before the superclass call runs.
    this.paymentType = "Bank Card Payment";
    super.shouldGetData(rootView);
    styleSectionHeaders();

    setupSourceAccount();
    formatReference();
    setupAmount();
    updateConfirmButton();
    setupSections(this.rootView);
    // Always reports that data should be fetched.
    return true;
  }

  @Override
  public void onEditComplete(final int editableId) {
    // Set by onContactClick, so the first edit-complete after a pick is ignored and the flag is
    // cleared, leaving focus where it is.
    if (this.beneficiarySelected) {
      Logger2.log("PaymentPrepaidFormFragment",
          "onEditableMaxLengthReached user has just selected a benef from the list, not changing editable focus.");
      this.beneficiarySelected = false;
      return;
    }

    final View reference = this.rootView.findViewById(R.id.paymReference);

    final View hintReference = reference.findViewById(R.id.editableTextHintLayout);
    final View paymAmount = this.rootView.findViewById(R.id.paymAmount);
    final TransactionConfiguration configWithDefaultAmounts = this.paymentConfiguration;

    // Focus jumps from the reference to the amount only when the event came from the reference
    // field and there are no default amounts to choose from, or no configuration at all.
    if (((configWithDefaultAmounts == null) || (Utils.isArrayEmpty(configWithDefaultAmounts.getDefaultAmounts())))
        && (editableId == hintReference.getId())) {
      hintReference.clearFocus();
      paymAmount.requestFocus();
    }
  }

  @Override
  public void onPaymentValidated(final AccountPaymentRequest requestId, final boolean selfPayment) {
    Utils.validateRequest(requestId);
    // Operation type 13 matches getOperationType.
    getSlidingActivity().getFragmentNavigator()
        .addContentFragment(
            PaymentConfirmDoneFragment.newInstance(this.paymentConfiguration, this.draft,
                Integer.valueOf(13), this.correlationId,
                Boolean.valueOf(selfPayment)), true);
  }

  @Override
  public void onContactClick(final Beneficiary beneficiary) {
    // A null beneficiary changes nothing, including the selection flag.
    if (beneficiary == null) {
      Logger2.log("PaymentPrepaidFormFragment", "onContactClick received null benef, doing nothing.");
      return;
    }
    // Set before the lookup, so the next edit-complete is skipped even if no reference is found.
    this.beneficiarySelected = true;
    final String transactionId = this.contactTransId;
    final BeneficiaryTransaction[] transactions = beneficiary.getTransactions();
    String value = null;

    if ((transactions != null) && (transactions.length != 0)) {
      for (final BeneficiaryTransaction transaction : transactions) {
        // Uses the first transaction whose id matches contactTransId; the break below ends the
        // search there, even if its labels give no value.
        if (String.valueOf(transaction.getTransactionId()).equals(transactionId)) {
          String first = null;
          String second = null;
          String third = null;
          for (final BeneficiaryTransactionLabel label : transaction.getTransactionLabels()) {
            if (label.getLabelId().shortValue() == 16) {
              // first component
              first = label.getLabelValue();
            } else if (label.getLabelId().shortValue() == 17) {
              // second component
              second = label.getLabelValue();
            } else if (label.getLabelId().shortValue() == 18) {
              // third component
              third = label.getLabelValue();
            }
          }
          // Concatenates only if at least one of the three parts is non-empty; otherwise value
          // stays null.
          if (!(StringUtils.isNullOrEmpty(first) && StringUtils.isNullOrEmpty(second) && StringUtils.isNullOrEmpty(third))) {
            value = GeneralUtils.concatThree(first, second, third);
          }
          break; // for transactions
        }
      }
    }
    Logger2.log("PaymentPrepaidFormFragment",
        "onContactClick list contacts/get contact detail result  value=" + value + " beneftName="
            + beneficiary.getBeneficiaryName());
    // The contact is recorded on the draft even when no reference value was found.
    this.draft.associatedContact = beneficiary;
    try {
      // format the edittext to the appropriate length for the specific reference
      value = StringUtils.padLeftWithZeros("" + Long.parseLong(value),
          Utils.getReferenceMaxLength(getSlidingActivity(), this.paymentConfiguration));
      Logger2.log("PaymentPrepaidFormFragment", "onContactClick value WithZeroes=[" + value + "]");
      setReference(value);
    } catch (final Exception ex) {
      Logger2.log("PaymentPrepaidFormFragment", "onContactClick error while converting and setting contact reference", ex);
    }

    // update view
    final View reference = this.rootView.findViewById(R.id.paymReference);
    final LinearLayout hintReference = (LinearLayout) reference.findViewById(R.id.editableTextHintLayout);
    final EditText editableText = (EditText) hintReference.findViewById(R.id.editableTextHintValue);
    // Shows the padded value, or the unconverted value (possibly null) if parsing failed.
    editableText.setText(value);
  }

  @Override
  public int getOperationType() {
    // The same 13 is passed to the confirmation fragment in onPaymentValidated.
    return 13;
  }

  @Override
  public int getLayoutId() {
    return R.layout.screen_payment_prepaid;
  }

  @Override
  public String getFragmentTag() {
    return "PaymentPrepaidFormFragment";
  }

}
