/*
 * Service payment form built on a draft that newInstance creates empty apart from its description.
 * loadDefaults looks up the services transaction configuration, and shouldGetData and updateUI
 * then build the source account, entity, reference and amount fields and refresh the confirm
 * button. The field listeners copy typed text into the draft through setEntity and setReference.
 * onEditComplete moves the focus from field to field. paymentConfiguration is the shared state
 * here: while it is null, the reference field stays disabled, resetSelection does nothing and
 * focus never moves on from the reference. A validated payment opens PaymentConfirmDoneFragment
 * with operation type 11.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import pt.millennium.corpApp.R;

/**
 * Service payment form: the user types the entity and the reference of the bill and picks or
 * types the amount; a valid form goes to the payment confirmation (operation type 11).
 */
public class PaymentServicesFragment extends BaseFragment3 implements FragmentTitleProvider {
    public static final String TAG = "PaymentServicesFormFragment";

    /** @param isEditingDraft whether the form edits a saved draft */
    public static PaymentServicesFragment newInstance(boolean isEditingDraft) {
        PaymentServicesFragment fragment = new PaymentServicesFragment();
        Bundle args = new Bundle();
        // Every draft field starts null except the description, so a new form has no entity or
        // reference to prefill.
        args.putSerializable("paymentDraft", new AccountPaymentRequest(null, null, null, null, null, null, null, null, null, "Services payment"));
        args.putBoolean("isEditingDraft", isEditingDraft);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void resetSelection() {
        // Without a loaded configuration there is nothing to reapply, so the selection stays as it
        // is.
        if (this.paymentConfiguration != null) {
            this.applyConfiguration(this.paymentConfiguration);
        }
    }

    @Override
    public void loadDefaults() {
        // The configuration is found by the services transaction and sub-transaction ids from
        // resources. The lookup may give null, which formatReference and onEditComplete check.
        this.paymentConfiguration = getSlidingActivity().getApplicationManager().getCacheManager().getTransConfigDescsTable()
            .getTransactionConfiguration(Integer.valueOf(getResources().getInteger(R.integer.paymentsServicesTransID)),
                Integer.valueOf(getResources().getInteger(R.integer.paymentsServicesSubTransID)));
    }

    @Override
    public boolean shouldGetData(View rootView) {
        this.paymentType = "Utilities Payment";
        // The lines after this call read this.rootView rather than the rootView parameter.
        super.shouldGetData(rootView);
        GuiUtils.setPrimaryTextColor((TextView) this.rootView.findViewById(R.id.paymSrcAccSection));
        GuiUtils.setPrimaryTextColor((TextView) this.rootView.findViewById(R.id.paymBenefDetSection));
        this.setupSourceAccount();
        this.formatEntity();
        this.formatReference();
        this.setupAmount();
        this.updateConfirmButton();
        this.setupSections(this.rootView);
        return true;
    }

    @Override
    public void updateUI(String message) {
        super.updateUI(message);
        this.setupSourceAccount();
        this.formatEntity();
        this.formatReference();
        this.setupAmount();
        this.updateConfirmButton();
        // Unlike shouldGetData, a refresh also sets up the disclaimer, and it does not recolour
        // the section titles or rebuild the sections.
        this.setupDisclaimer();
    }

    /** The entity field: numeric, as long as an entity code (paymentsEntitySize). */
    public void formatEntity() {
        View entityView = this.rootView.findViewById(R.id.paymEntity);
        String hint = this.getString(R.string.paymentsConfirmDoneEntity);
        GuiUtils.setHintAndEnabled(entityView, hint, Boolean.valueOf(true));
        LinearLayout entityLayout = (LinearLayout) entityView.findViewById(R.id.editableTextHintLayout);
        EditText entityText = (EditText) entityLayout.findViewById(R.id.editableTextHintValue);
        // The field takes digits only ("editableNumeric"), up to paymentsEntitySize characters,
        // and every change is copied into the draft through setEntity.
        GuiUtils.setupEditableFieldWithListener(this.getSlidingActivity(), "editableNumeric", entityLayout, hint, this.getResources().getInteger(R.integer.paymentsEntitySize), new AmountChangeListener() {
            @Override
            public void onValueChanged(String newVal) {
                PaymentServicesFragment.this.setEntity(newVal);
            }

            @Override
            public void onClearText() {
            }
        }, this);
        // A prefill happens only when editing a draft that already has an entity code. A new
        // payment leaves the field empty.
        if (this.isEditingDraft && this.draft.entityCode != null) {
            entityText.setText(StringUtils.formatPaymentEntity(this.getSlidingActivity(), this.draft.entityCode));
        }
    }

    /** The reference field, as long as the configuration's reference; disabled without one. */
    public void formatReference() {
        View referenceView = this.rootView.findViewById(R.id.paymReference);
        String hint = this.getString(R.string.operationsHintReference);
        // With no configuration the reference length is unknown, so the field is shown disabled,
        // with no listener and no prefill.
        if (this.paymentConfiguration == null) {
            GuiUtils.setHintAndEnabled(referenceView, hint, Boolean.valueOf(false));
            return;
        }
        GuiUtils.setHintAndEnabled(referenceView, hint, Boolean.valueOf(true));
        LinearLayout referenceLayout = (LinearLayout) referenceView.findViewById(R.id.editableTextHintLayout);
        EditText referenceText = (EditText) referenceLayout.findViewById(R.id.editableTextHintValue);
        // The same maxLength limits typing and sets the width that a prefilled reference is padded
        // to.
        int maxLength = Utils.getReferenceMaxLength(this.getSlidingActivity(), this.paymentConfiguration);
        GuiUtils.setupEditableFieldWithListener(this.getSlidingActivity(), "editableNumeric", referenceLayout, hint, maxLength, new AmountChangeListener() {
            @Override
            public void onValueChanged(String newVal) {
                PaymentServicesFragment.this.setReference(newVal);
            }

            @Override
            public void onClearText() {
            }
        }, this);
        if (this.isEditingDraft && this.draft.reference != null) {
            // The stored reference is shown padded with leading zeros to the field's full length.
            referenceText.setText(StringUtils.padLeftWithZeros(String.valueOf(this.draft.reference), maxLength));
        }
    }

    /** A full entity moves the focus to the reference, a full reference to the amount. */
    @Override
    public void onEditComplete(int invokerId) {
        View entityLayout = this.rootView.findViewById(R.id.paymEntity).findViewById(R.id.editableTextHintLayout);
        View referenceLayout = this.rootView.findViewById(R.id.paymReference).findViewById(R.id.editableTextHintLayout);
        // Focus moves on only if the entity field still holds it, so a completion event from a
        // field the user has already left does not pull focus back.
        if (invokerId == entityLayout.getId() && entityLayout.hasFocus()) {
            entityLayout.clearFocus();
            referenceLayout.requestFocus();
        }
        else if (invokerId == referenceLayout.getId() && this.paymentConfiguration != null && Utils.isArrayEmpty(this.paymentConfiguration.getDefaultAmounts())) {
            referenceLayout.clearFocus();
            this.rootView.findViewById(R.id.paymAmount).requestFocus();
        }
    }

    @Override
    public void onPaymentValidated(AccountPaymentRequest paymentDraft, boolean simFailedStwf) {
        // The confirmation gets the fragment's draft, the configuration, operation type 11 and the
        // correlation id. It is added on top of the form.
        this.getSlidingActivity().getFragmentNavigator().addContentFragment(PaymentConfirmDoneFragment.newInstance(this.paymentConfiguration, this.draft, Integer.valueOf(11), this.correlationId, Boolean.valueOf(simFailedStwf)), true);
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        // Saved state counts only when the bundle holds a "paymentDraft" entry.
        return savedInstanceState != null && savedInstanceState.getSerializable("paymentDraft") != null;
    }

    @Override
    public int getOperationType() {
        // The same type 11 that onPaymentValidated passes to the confirmation screen.
        return 11;
    }

    @Override
    public String getHeaderTitle() {
        return this.getString(R.string.operationsPayServices);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_payment_services;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
