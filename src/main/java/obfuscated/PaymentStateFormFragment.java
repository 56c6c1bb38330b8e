/*
 * Builds the form for a state payment, with the operationsPayGovernment title and operation type
 * 14. loadDefaults takes the transaction configuration from the cache using the payment ids, and
 * resetSelection reads its labels into the disclaimer, request type and entity. shouldGetData and
 * updateUI both lay out the source account, a numeric reference field, the amount and the confirm
 * button. The reference can be typed or filled from a chosen contact, and both paths zero-pad it
 * to a length taken from the configuration. Once a payment is validated, the confirm screen opens
 * with the configuration and draft; fields such as draft, isBusy and paymentConfiguration come
 * from BaseFragment3.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import pt.millennium.corpApp.R;

public class PaymentStateFormFragment extends BaseFragment3 implements ContactAdapter.ContactClickListener, FragmentTitleProvider
{
    //region IBaseFragment Methods

    @Override
    public String getFragmentTag()
    {
        return "PaymentStateFormFragment";
    }

    @Override
    public void showHeader()
    {
        // While isBusy, the header is requested with reqType 3 and this screen's title; otherwise
        // the base header is shown.
        if(isBusy)
        {
            Bundle args = new Bundle();
            args.putInt("reqType", 3);
            args.putString("headerTitle", getHeaderTitle());
            getNavigator().showFragment("LoggedInHeaderFragment", args);
        }
        else
        {
            super.showHeader();
        }
    }

    @Override
    public void setupDisclaimer()
    {
        super.setupDisclaimer();
        // Shows the disclaimer's info icon; tapping it opens an alert with the
        // paymentsStateInfoDetail text.
        View view = rootView.findViewById(R.id.DisclaimerTextViewImage);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new ActivityClickListener(getActivity())
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                Logger2.debug("PaymentStateFormFragment", "formatExtraInfo the user clicked to see the available services");
                getSlidingActivity().showAlert(null, getString(R.string.paymentsStateInfoDetail));
            }
        });
    }

    @Override
    public void resetSelection()
    {
        if(paymentConfiguration != null)
        {
            // Label ids are kept as string resources and parsed with new Short, so a non-numeric
            // resource or one above 32767 throws NumberFormatException.
            Short transactionDataTransactionPriceLabelId = new Short(getText(R.string.transactionDataTransactionPriceLabelId).toString());
            Short requestTypeLabelId = new Short(getText(R.string.transactionDataRequestTypeLabelId).toString());
            Short entityLabelId = new Short(getText(R.string.transactionDataEntityLabelId).toString());

            // The label scan runs only while the disclaimer or request type is missing; the entity
            // is checked only in the early exit below.
            if (getDisclaimer() == null || getRequestTypeId() == null)
            {
                for(InputFieldLabel label : paymentConfiguration.getLabels())
                {
                    if(label.getLabelId().intValue() == transactionDataTransactionPriceLabelId.intValue())
                    {
                        if (label.getMessages() != null)
                        for (BeneficiaryDetail message : label.getMessages())
                        {
                            // Prefers the message whose locale equals the device default, and
                            // otherwise falls back to the first message. For example, with default
                            // pt_PT, messages [en, pt_PT] give the pt_PT value, while [en, fr]
                            // give the en value.
                            if (Locale.getDefault().equals(message.getLocale()))
                            {
                                setDisclaimer(message.getValue());
                                break;
                            }
                        }

                        if (getDisclaimer() == null && label.getMessages() != null && label.getMessages().length > 0)
                        {
                            setDisclaimer(label.getMessages()[0].getValue());
                        }
                    }
                    else if(label.getLabelId().intValue() == requestTypeLabelId.intValue())
                    {
                        // The label value is parsed as a Short, so a non-numeric value throws
                        // here.
                        setRequestTypeId(new Short(label.getLabelValue()));
                    }
                    else if(label.getLabelId().intValue() == entityLabelId.intValue())
                    {
                        setEntity(label.getLabelValue());
                    }

                    // Stops as soon as all three values are set; otherwise the whole label list is
                    // walked.
                    if(getDisclaimer() != null && getRequestTypeId() != null && getEntityId() != null)
                    {
                        break;
                    }
                }
            }

            // Applied whenever a configuration exists, even when the scan above was skipped.
            applyConfiguration(paymentConfiguration);
        }

        if(getEntityId() == null)
        {
            // The entity falls back to "0" when no entity label was found or there is no
            // configuration.
            setEntity("0");
        }

    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState)
    {
        // Saved data counts only when a "paymentDraft" value is present in the bundle.
        return (savedInstanceState != null && savedInstanceState.getSerializable("paymentDraft") != null);
    }
    //endregion

    //region Methods used by LifeCycle
    @Override
    public void loadDefaults()
    {
        // The transaction and sub-transaction ids come from integer resources; the result may be
        // null, which the other methods check.
        paymentConfiguration = getSlidingActivity().getApplicationManager().getCacheManager().getTransConfigDescsTable().getTransactionConfiguration(getResources().getInteger(R.integer.paymentsStateTransID), getResources().getInteger(R.integer.paymentsStateSubTransID));
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            return;
        }

        // If the saved state holds an "ocrReading" bundle, the screen navigates back instead of
        // restoring its fields.
        Bundle ocrInfo = savedInstanceState.getBundle("ocrReading");
        if (ocrInfo != null)
        {
            FragmentNavigator navigationManager = getSlidingActivity().getFragmentNavigator();
            navigationManager.onBackPressed();
            return;
        }
        else
        {
            super.restoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void saveState(Bundle outState)
    {
        super.saveState(outState);
        Logger2.debug("PaymentStateFormFragment", "saveInstanceState outState=%s", outState);
    }
    //endregion

    //region EditableTextListener Callbacks
    public void formatReference()
    {
        View view = rootView.findViewById(R.id.paymReference);

        String hintValue = getString(R.string.operationsHintReference);

        // Without a configuration, the field is shown disabled with its hint and still gets a
        // contact selector, but the numeric setup below is skipped.
        if(paymentConfiguration == null)
        {
            ViewUtils.addContactSelector(getSlidingActivity(), rootView, view, beneficiaries, this);

            ViewUtils.setHintAndEnabled(view, hintValue, false);

            Logger2.info("PaymentStateFormFragment", "formatReference paymentConfiguration is null, returning...");
            return;
        }
        else
        {
            ViewUtils.setHintAndEnabled(view, hintValue, true);
        }

        LinearLayout referenceLayout = (LinearLayout) view.findViewById(R.id.editableTextHintLayout);
        EditText referenceValue = (EditText) referenceLayout.findViewById(R.id.editableTextHintValue);

        // The same max length limits input and sets the zero-padding width here and in
        // onContactSelected.
        int maxLength = Utils.getReferenceMaxLength(getSlidingActivity(), paymentConfiguration);

        ViewUtils.setupEditableFieldWithListener(getSlidingActivity(),
                                        "editableNumeric",
                                        referenceLayout,
                                        hintValue,
                                        maxLength,
                                        new AmountChangeListener()
                                        {
                                            @Override
                                            public void onValueChanged(String newVal)
                                            {
                                                Logger2.debug("PaymentStateFormFragment", "onValueChanged reference changed to newVal=%s", newVal);
                                                setReference(newVal);
                                            }

                                            @Override
                                            public void onClearText()
                                            {
                                                Logger2.debug("PaymentStateFormFragment", "onClearText setting reference to empty string");
                                                // Clearing the text drops the link to any chosen
                                                // contact.
                                                draft.associatedContact = null;
                                            }
                                        },
                                        this);

        ViewUtils.addContactSelector(getSlidingActivity(), rootView, view, beneficiaries, this);

        if (isEditingDraft)
        {
            // An edited draft's reference is turned into a string and padded by padLeftWithZeros
            // to maxLength before it is shown.
            String finalReferenceLabelValue = StringUtils.padLeftWithZeros(String.valueOf(draft.reference), maxLength);
            referenceValue.setText(finalReferenceLabelValue);
        }
    }
    //endregion

    //region Private Methods
    @Override
    public int getLayoutId()
    {
        return R.layout.screen_payment_state;
    }

    public void formatSections()
    {
        // Both section titles get the primary text colour.
        TextView title = rootView.findViewById(R.id.paymSrcAccSection);
        ViewUtils.setPrimaryTextColor(title);
        title = rootView.findViewById(R.id.paymBenefDetSection);
        ViewUtils.setPrimaryTextColor(title);
    }
    //endregion

    //region Methods used by fragment lifeCycle
    @Override
    public void updateUI(String headerTitle)
    {
        // Repeats the field setup from shouldGetData, adding the header and the disclaimer.
        super.updateUI(headerTitle);
        showHeader();
        setupSourceAccount();
        formatReference();
        setupAmount();
        updateConfirmButton();
        setupDisclaimer();
    }

    @Override
    public String getHeaderTitle()
    {
        return getString(R.string.operationsPayGovernment);
    }

    @Override
    public boolean shouldGetData(View retView) {
        // The payment type is set before the base setup runs; the method always returns true.
        paymentType = "State Payment";
        super.shouldGetData(retView);
        formatSections();
        setupSourceAccount();
        formatReference();
        setupAmount();
        updateConfirmButton();
        setupSections(rootView);
        return true;
    }
    //endregion

    //region EditableTextListener Callbacks
    @Override
    public void onEditComplete(int inId)
    {
        // After a contact is picked, the next edit-complete event is swallowed once and the flag
        // is reset, so the following one moves focus again.
        if (beneficiarySelected)
        {
            Logger2.info("PaymentStateFormFragment", "onEditableMaxLengthReached user has just selected a benef from the list, not changing editable focus.");
            beneficiarySelected = false;
            return;
        }
        // Go to the next editable.
        View referenceView = rootView.findViewById(R.id.paymReference);
        referenceView = referenceView.findViewById(R.id.editableTextHintLayout);
        View amountView = rootView.findViewById(R.id.paymAmount);
        // Focus jumps from the reference to the amount only when the configuration has no default
        // amounts and the event came from the reference layout. paymentConfiguration is used here
        // without a null check.
        if (Utils.isArrayEmpty(paymentConfiguration.getDefaultAmounts()) &&
                inId == referenceView.getId())
        {
            referenceView.clearFocus();
            amountView.requestFocus();
        }
    }
    //endregion

    //region ContactPickerListener Callbacks
    @Override
    public void onPaymentValidated(AccountPaymentRequest infoToLog, boolean showPopUp)
    {
        Utils.logPaymentRequest(infoToLog);
        // Passes the configuration, draft, operation type 14 and correlationId to the confirm
        // screen and adds it as a new content fragment.
        getSlidingActivity().getFragmentNavigator().addContentFragment(PaymentConfirmDoneFragment.newInstance(paymentConfiguration, draft, 14, correlationId, showPopUp), true);
    }

    @Override
    public void onContactSelected(Beneficiary selectedBenef)
    {
        if (selectedBenef == null)
        {
            Logger2.info("PaymentStateFormFragment", "onContactClick received null benef, doing nothing.");
            return;
        }

        // Set before the field text changes, so the next onEditComplete leaves focus where it is.
        beneficiarySelected = true;

        String value = ContactsManager.getDetailValue(getSlidingActivity(), selectedBenef, contactTransId);
        Logger2.info("PaymentStateFormFragment", "onContactClick list contacts/get contact detail result value=%s beneftName=%s", value, selectedBenef.getBeneficiaryName());

        draft.associatedContact = selectedBenef;

        try
        {
            // The contact value is parsed as a long and then re-padded; for example, "0123"
            // becomes 123 and, with a max length of 6, is padded again by padLeftWithZeros. A
            // non-numeric value is only logged, and setReference is not called.
            long contactReferenceTempLong = Long.parseLong(value);
            int contactReferenceMaxLength = Utils.getReferenceMaxLength(getSlidingActivity(), paymentConfiguration);
            String contactReference = StringUtils.padLeftWithZeros(contactReferenceTempLong + "", contactReferenceMaxLength);
            value = contactReference;
            Logger2.info("PaymentStateFormFragment", "onContactClick value WithZeroes=[%s]", value);
            setReference(value);
        }
        catch(Exception e)
        {
            Logger2.info("PaymentStateFormFragment", "onContactClick error while converting and setting contact reference", e);
        }

        View view = rootView.findViewById(R.id.paymReference);
        view = view.findViewById(R.id.editableTextHintLayout);
        EditText referenceValue = (EditText) view.findViewById(R.id.editableTextHintValue);
        // The field always receives value: the padded form if parsing succeeded, otherwise the raw
        // contact detail.
        referenceValue.setText(value);
    }

    //endregion

    @Override
    public int getOperationType() {
        // The same 14 is passed to the confirm screen in onPaymentValidated.
        return 14;
    }
}
