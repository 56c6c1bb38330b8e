/*
 * Builds the phone top-up form. loadData reads the cellphones transaction's sub-transactions from
 * the cache into two index-aligned sorted lists and a configuration map. shouldGetData and
 * updateUI then draw the operator selector, phone-number field, source account and amount from
 * that state. formatOperators reads the lists loadData fills. A tapped operator row hands its id
 * and label to CellphonePaymentTask through ItemClickListener. The reference field stays disabled
 * while paymentConfiguration is null, and a validated draft goes to PaymentConfirmDoneFragment
 * with the same operation type that getOperationType returns.
 */
package obfuscated;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Phone top-up form: the user picks the operator (a sub-transaction of the cellphones payment
 * transaction), types the phone number as reference and picks or types the amount. Picking an
 * operator runs {@link CellphonePaymentTask}; a valid form goes to the payment confirmation.
 */
public class CellPhonesPaymentFragment extends BaseFragment3 implements FragmentTitleProvider {
    /**
     * Serves both as the navigator tag from getFragmentTag and as the label passed to
     * waitForConfigsLoaded in loadData.
     */
    public static final String TAG = "PaymentCellphonesFormFragment";

    /** The operators' sub-transaction ids, ascending; index i matches sortedDescriptions. */
    public List<Integer> sortedIds;
    /**
     * Each entry holds one operator's descriptions, which formatOperators reduces to a single
     * label with StringUtils.getLocalizedValueFromList.
     */
    public List<List<BeneficiaryDetail>> sortedDescriptions;
    /** The configuration of each operator, by sub-transaction id. */
    public HashMap<Integer, TransactionConfiguration> transactionConfigurations;

    /**
     * A pick in the operators list. Holds the views CellphonePaymentTask updates once the operator
     * is applied: the selector's hint and value, the two pick lists and the blur behind them.
     */
    public static class ItemClickListener implements ActionItemAdapter.OnItemClickListener {
        public final CellPhonesPaymentFragment fragment;
        public final SlidingMenusActivity slidingActivity;
        /**
         * As formatOperators builds it, hintView and textView are the selector's textHintText and
         * textHintValue, firstView and secondView are the services and amounts layouts, and
         * detailsView is the blur view.
         */
        public final View hintView;
        public final View textView;
        public final View firstView;
        public final View secondView;
        public final View detailsView;

        public ItemClickListener(CellPhonesPaymentFragment fragment, SlidingMenusActivity slidingActivity, View hintView, View textView,
                                 View firstView, View secondView, View detailsView) {
            this.fragment = fragment;
            this.slidingActivity = slidingActivity;
            this.hintView = hintView;
            this.textView = textView;
            this.firstView = firstView;
            this.secondView = secondView;
            this.detailsView = detailsView;
        }

        @Override
        public void onItemClick(View view, Object item) {
            // Each item is a Pair from formatOperators: first is the sub-transaction id and second
            // the operator label, so any other item type would fail the casts.
            Pair pair = (Pair) item;
            // The task gets this listener rather than the fragment, so it reaches both the
            // fragment and the stored views; the label is passed before the id, the reverse of the
            // Pair's order.
            new CellphonePaymentTask(this, this.slidingActivity, (String) pair.second, (Integer) pair.first).execute(new Object[0]);
        }
    }

    /** @param isEditingDraft whether the form edits a saved draft */
    public static CellPhonesPaymentFragment newInstance(boolean isEditingDraft) {
        CellPhonesPaymentFragment fragment = new CellPhonesPaymentFragment();
        Bundle args = new Bundle();
        // The draft starts with every field null except the last, the payment kind label;
        // hasSavedData checks for the same "paymentDraft" key.
        args.putSerializable("paymentDraft", new AccountPaymentRequest(null, null, null, null, null, null, null, null, null, "Cellphone payment"));
        args.putBoolean("isEditingDraft", isEditingDraft);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void resetSelection() {
        // The operator's configuration sets the limits and the disclaimer; the entity defaults to
        // "0" as in the other payment forms.
        if (this.paymentConfiguration != null) {
            this.applyConfiguration(this.paymentConfiguration);
        }
        // The entity is filled only when none is set, so an entity already present is kept.
        if (this.getEntityId() == null) {
            this.setEntity("0");
        }
    }

    /**
     * Does nothing; resetSelection, which shouldGetData calls, sets the entity default instead.
     */
    @Override
    public void loadDefaults() {
    }

    @Override
    public String loadData() {
        ApplicationManager manager = this.getSlidingActivity().getApplicationManager();
        int transId = this.getResources().getInteger(R.integer.paymentsCellphonesTransID);
        // Waits for the configuration load so that the descriptions read next do not come from a
        // cache still being filled.
        manager.waitForConfigsLoaded(TAG, "getData", true);
        Map<Integer, List<BeneficiaryDetail>> descriptions = manager.getCacheManager().getTransConfigDescsTable().getTransConfigsDescriptions(Integer.valueOf(transId));
        // Fresh collections on each load, so a reload replaces the operators rather than appending
        // to them; they stay empty when the cache has no entry for this transaction.
        this.sortedIds = new ArrayList<Integer>();
        this.sortedDescriptions = new ArrayList<List<BeneficiaryDetail>>();
        this.transactionConfigurations = new HashMap<Integer, TransactionConfiguration>();
        if (descriptions != null) {
            this.sortedIds.addAll(descriptions.keySet());
            // Sorting gives a fixed operator order: keys {7, 3, 5} become [3, 5, 7], and
            // descriptions and configurations are then fetched in that order.
            Collections.sort(this.sortedIds);
            for (Integer id : this.sortedIds) {
                this.sortedDescriptions.add(descriptions.get(id));
                this.transactionConfigurations.put(id, manager.getCacheManager().getTransConfigDescsTable().getTransactionConfiguration(Integer.valueOf(transId), id));
            }
        }
        // With no operators, the "configuration not available" text is returned instead of the
        // parent's result.
        return Utils.isListEmpty(this.sortedDescriptions) ? this.getString(R.string.configNotAvailable) : super.loadData();
    }

    @Override
    public boolean shouldGetData(View rootView) {
        // Set before super.shouldGetData, so the parent's setup already sees this payment type.
        this.paymentType = "Phone Card Payment";
        super.shouldGetData(rootView);
        GuiUtils.setPrimaryTextColor((TextView) this.rootView.findViewById(R.id.paymSrcAccSection));
        GuiUtils.setPrimaryTextColor((TextView) this.rootView.findViewById(R.id.paymBenefDetSection));
        // resetSelection runs before the fields are drawn, so formatReference sees the applied
        // operator configuration.
        this.resetSelection();
        this.formatOperators();
        this.formatReference();
        this.setupSourceAccount();
        this.setupAmount();
        this.setupSections(this.rootView);
        return true;
    }

    @Override
    public void updateUI(String message) {
        // Redraws the same fields as shouldGetData and then also refreshes the confirm button,
        // which shouldGetData does not do.
        super.updateUI(message);
        this.formatOperators();
        this.formatReference();
        this.setupSourceAccount();
        this.setupAmount();
        this.updateConfirmButton();
    }

    /** The operator selector: a tap opens the operators list over the blurred form. */
    public void formatOperators() {
        View serviceView = this.rootView.findViewById(R.id.paymService);
        final View textHintText = serviceView.findViewById(R.id.textHintText);
        final View textHintValue = serviceView.findViewById(R.id.textHintValue);
        // The hint is set before the early return, so the selector shows its label even with no
        // operators, but it then gets no click listener.
        GuiUtils.setTextView(textHintValue, this.getString(R.string.operationsHintCellphone));
        if (Utils.isListEmpty(this.sortedDescriptions)) {
            return;
        }
        final SlidingMenusActivity activity = this.getSlidingActivity();
        final View blurView = this.rootView.findViewById(R.id.blurView);
        final View listHeader = this.rootView.findViewById(R.id.paymOpsServicesListViewHeader);
        final ImageView headerImage = (ImageView) listHeader.findViewById(R.id.headerImage);
        final TextView headerText = (TextView) listHeader.findViewById(R.id.headerText);
        final View servicesLayout = this.rootView.findViewById(R.id.paymOpsServicesListViewLayout);
        final View amountsLayout = this.rootView.findViewById(R.id.paymAmountsListViewLayout);
        final ListView servicesList = (ListView) this.rootView.findViewById(R.id.paymOpsServicesListView);
        final ListView amountsList = (ListView) this.rootView.findViewById(R.id.paymAmountsListView);
        GuiUtils.setTextView(headerText, this.getString(R.string.operationsHintCellphone));
        headerText.setTextColor(activity.getApplicationManager().getMainColor());
        headerImage.setColorFilter(activity.getApplicationManager().getSecondaryColor());
        headerImage.setOnClickListener(new BlurClickListener(this, activity, blurView, servicesLayout));
        serviceView.setOnClickListener(new ActivityClickListener(activity) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // Hides the amounts list in case it was left showing, so the shared panel shows
                // only the operators.
                amountsList.setVisibility(View.GONE);
                servicesList.setVisibility(View.VISIBLE);
                GuiUtils.applyBlurWindow(CellPhonesPaymentFragment.this.getSlidingActivity(), CellPhonesPaymentFragment.this.rootView, false, blurView);
                ViewAnimations.slideUpFromBottom(servicesLayout, CellPhonesPaymentFragment.this.getSlidingActivity(), new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Made visible at the start of the animation, so the panel is drawn while
                        // it slides up rather than only after.
                        servicesLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
            }
        });
        // One Pair(id, label) per operator in index order; ids [3, 5] give (3, label of 3) and (5,
        // label of 5), which onItemClick unpacks.
        ArrayList<Object> items = new ArrayList<Object>();
        for (int i = 0; i < this.sortedDescriptions.size(); ++i) {
            items.add(new Pair<Integer, String>(this.sortedIds.get(i), StringUtils.getLocalizedValueFromList(activity, this.sortedDescriptions.get(i))));
        }
        ItemClickListener listener = new ItemClickListener(this, activity, textHintText, textHintValue, servicesLayout, amountsLayout, blurView);
        servicesList.setAdapter(new ActionItemAdapter(activity, items, 3, listener));
        servicesList.setDivider(null);
        servicesList.setDividerHeight(0);
    }

    /** The phone number field; disabled until an operator (and so its configuration) is chosen. */
    public void formatReference() {
        View referenceView = this.rootView.findViewById(R.id.paymReference);
        String hint = this.getString(R.string.operationsHintReference);
        if (this.paymentConfiguration == null) {
            GuiUtils.setHintAndEnabled(referenceView, hint, Boolean.valueOf(false));
            return;
        }
        GuiUtils.setHintAndEnabled(referenceView, hint, Boolean.valueOf(true));
        LinearLayout referenceLayout = (LinearLayout) referenceView.findViewById(R.id.editableTextHintLayout);
        EditText referenceText = (EditText) referenceLayout.findViewById(R.id.editableTextHintValue);
        // The length limit comes from the operator's configuration and is also the width a draft
        // reference is padded to below.
        int maxLength = Utils.getReferenceMaxLength(this.getSlidingActivity(), this.paymentConfiguration);
        GuiUtils.setupEditableFieldWithListener(this.getSlidingActivity(), "editableNumeric", referenceLayout, hint, maxLength, new AmountChangeListener() {
            @Override
            public void onValueChanged(String newVal) {
                // Each edit is stored at once as the payment reference.
                CellPhonesPaymentFragment.this.setReference(newVal);
            }

            @Override
            public void onClearText() {
            }
        }, this);
        // Only a draft being edited that holds a reference prefills the field, padded with zeros
        // on the left up to maxLength.
        if (this.isEditingDraft && this.draft.reference != null) {
            referenceText.setText(StringUtils.padLeftWithZeros(String.valueOf(this.draft.reference), maxLength));
        }
    }

    @Override
    public void onEditComplete(int invokerId) {
        View referenceLayout = this.rootView.findViewById(R.id.paymReference).findViewById(R.id.editableTextHintLayout);
        // Moves focus from the phone number to the amount field only when the operator has no
        // default amounts and the edit came from the reference field; with default amounts the
        // focus stays where it is.
        if (this.paymentConfiguration != null && Utils.isArrayEmpty(this.paymentConfiguration.getDefaultAmounts()) && invokerId == referenceLayout.getId()) {
            referenceLayout.clearFocus();
            this.rootView.findViewById(R.id.paymAmount).requestFocus();
        }
    }

    @Override
    public void onPaymentValidated(AccountPaymentRequest paymentDraft, boolean simFailedStwf) {
        // The confirmation gets this fragment's draft field rather than the paymentDraft argument,
        // along with the configuration, the operation type and the correlation id.
        this.getSlidingActivity().getFragmentNavigator().addContentFragment(PaymentConfirmDoneFragment.newInstance(this.paymentConfiguration, this.draft, Integer.valueOf(12), this.correlationId, Boolean.valueOf(simFailedStwf)), true);
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        // State counts as saved only when the bundle holds a draft under the key that newInstance
        // uses.
        return savedInstanceState != null && savedInstanceState.getSerializable("paymentDraft") != null;
    }

    @Override
    public int getOperationType() {
        // The same operation type that onPaymentValidated passes to the confirmation screen.
        return 12;
    }

    @Override
    public String getHeaderTitle() {
        return this.getString(R.string.operationsPayCellPhones);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_payment_others;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
