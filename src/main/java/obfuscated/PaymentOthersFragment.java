/*
 * Drives the payment form for other services; the chosen service's configuration and the draft are
 * held in inherited fields. loadData reads the sub-transaction descriptions from the cache and
 * sorts their ids. shouldGetData and updateUI then call resetSelection, formatServices,
 * formatReference, setupSourceAccount and setupAmount in that order. resetSelection takes the
 * disclaimer, request type and entity from the configuration's labels before applyConfiguration
 * runs, and picks in the services list go through OtherSelectionListener to
 * PaymentOthersAsyncTask. Typing a reference or picking a contact sets the reference, and
 * onPaymentValidated opens the confirmation screen.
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Payment form for other services: the user picks a service and enters its reference.
 */
public class PaymentOthersFragment extends BaseFragment3 implements ContactAdapter.ContactClickListener, FragmentTitleProvider {
    /**
     * Sub-transaction ids sorted ascending by loadData; index i here matches index i of
     * sortedDescriptions, and formatServices pairs them by that index.
     */
    public List<Integer> sortedIds;
	/**
	 * Localized descriptions keyed by sub-transaction id, read from the cache in loadData;
	 * formatServices looks up the draft's sub-transaction here.
	 */
	public Map<Integer, List<BeneficiaryDetail>> transConfigs;
    public List<List<BeneficiaryDetail>> sortedDescriptions;
    /**
     * Configuration per sub-transaction id, filled in the same loop as sortedDescriptions.
     */
    public HashMap<Integer, TransactionConfiguration> transConfigsById;

    /**
     * Static entry used by the close button's click listener; it only delegates to
     * hideWithAnimation.
     */
    public static void hideServices(PaymentOthersFragment fragment, View servicesListView, View blurView) {
        fragment.hideWithAnimation(servicesListView, blurView);
    }

    @Override
    public void resetSelection() {
        // Without a configuration no labels are read, but the entity still falls back to "0"
        // below.
        if(this.paymentConfiguration != null) {
            // The three label ids come from string resources parsed as Short, so each resource
            // must hold a number or the constructor throws NumberFormatException.
            Short priceLabelId = new Short(this.getText(R.string.transactionDataTransactionPriceLabelId).toString());
            Short requestTypeLabelId = new Short(this.getText(R.string.transactionDataRequestTypeLabelId).toString());
            Short entityLabelId = new Short(this.getText(R.string.transactionDataEntityLabelId).toString());
            // Labels are scanned only while the disclaimer or the request type is missing; once
            // both are set, later calls go straight to applyConfiguration.
            if(this.getDisclaimer() == null || this.getRequestTypeId() == null) {
                // Each label is matched against one of the three ids, and the loop stops early
                // once disclaimer, request type and entity are all present.
                for (InputFieldLabel label : this.paymentConfiguration.getLabels()) {
                    if(label.getLabelId().intValue() == priceLabelId.intValue()) {
                        if (label.getMessages() != null)
                        for (BeneficiaryDetail message : label.getMessages()) {
                            // Picks the message whose locale equals the device default; the break
                            // leaves only this inner loop. Example: messages for en and pt with a
                            // pt default give the pt value.
                            if(Locale.getDefault().equals(message.getLocale())) {
                                this.setDisclaimer(message.getValue());
                                break;
                            }
                        }

                        // With no locale match the first message is used, so a price label with
                        // any messages always yields a disclaimer.
                        if(this.getDisclaimer() == null && label.getMessages() != null && label.getMessages().length > 0) {
                            this.setDisclaimer(label.getMessages()[0].getValue());
                        }
                    } else if(label.getLabelId().intValue() == requestTypeLabelId.intValue()) {
                        // The label value is parsed as a Short, so a non-numeric value throws
                        // NumberFormatException.
                        this.setRequestTypeId(new Short(label.getLabelValue()));
                    } else if(label.getLabelId().intValue() == entityLabelId.intValue()) {
                        this.setEntity(label.getLabelValue());
                    }

                    if(this.getDisclaimer() != null && this.getRequestTypeId() != null && this.getEntityId() != null) {
                        break;
                    }
                }
            }

            // Runs whether or not the labels were scanned, so the configuration is applied on
            // every call that has one.
            this.applyConfiguration(this.paymentConfiguration);
        }

        // Entity defaults to "0" when there is no configuration or no entity label supplied one.
        if(this.getEntityId() == null) {
            this.setEntity("0");
        }

    }

    @Override
    public void restoreInstanceState(Bundle savedState) {
        super.restoreInstanceState(savedState);
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        Logger.debug("PaymentOthersFormFragment", "saveInstanceState outState=%s", outState);
    }

    public void formatReference() {
        View referenceView = this.rootView.findViewById(R.id.paymReference);
        String hint = this.getString(R.string.operationsHintReference);
        // Without a configuration the field shows its hint but is disabled; the contact selector
        // is still attached.
        if(this.paymentConfiguration == null) {
            GuiUtils.addContactSelector(this.getSlidingActivity(), this.rootView, referenceView, this.beneficiaries, this);
            GuiUtils.setHintAndEnabled(referenceView, hint, Boolean.valueOf(false));
            Logger.info("PaymentOthersFormFragment", "formatReference paymentConfiguration is null, returning...");
        } else {
            GuiUtils.setHintAndEnabled(referenceView, hint, Boolean.valueOf(true));
            LinearLayout referenceLayout = (LinearLayout)referenceView.findViewById(R.id.editableTextHintLayout);
            EditText referenceText = (EditText)referenceLayout.findViewById(R.id.editableTextHintValue);
            // The configuration's maximum reference length bounds the numeric input and is also
            // the width the draft reference is padded to below.
            int maxLength = Utils.getReferenceMaxLength(this.getSlidingActivity(), this.paymentConfiguration);
            GuiUtils.setupEditableFieldWithListener(this.getSlidingActivity(), "editableNumeric", referenceLayout, hint, maxLength, new AmountChangeListener() {
                @Override
                public void onValueChanged(String newVal) {
                    Logger.debug("PaymentOthersFormFragment", "onValueChanged reference changed to newVal=%s", newVal);
                    PaymentOthersFragment.this.setReference(newVal);
                }

                @Override
                public void onClearText() {
                    Logger.debug("PaymentOthersFormFragment", "onClearText setting reference to empty string");
                    // Clearing the field drops any contact attached by onContactSelected, which
                    // stores it in draft.associatedContact.
                    PaymentOthersFragment.this.draft.associatedContact = null;
                }
            }, this);
            // Attached after the editable field is set up, with this fragment receiving
            // onContactSelected.
            GuiUtils.addContactSelector(this.getSlidingActivity(), this.rootView, referenceView, this.beneficiaries, this);
            // A draft refills the field with its reference padded by StringUtils.padLeftWithZeros
            // to maxLength; a new payment starts empty.
            if(this.isEditingDraft) {
                String reference = String.valueOf(this.draft.reference);
                String paddedRef = StringUtils.padLeftWithZeros(reference, maxLength);
                referenceText.setText(paddedRef);
            } else {
                referenceText.setText("");
            }

        }
    }

    public void formatSectionTitles() {
        GuiUtils.setPrimaryTextColor((TextView)this.rootView.findViewById(R.id.paymSrcAccSection));
        GuiUtils.setPrimaryTextColor((TextView)this.rootView.findViewById(R.id.paymBenefDetSection));
    }

    public final void formatServices() {
        View serviceView = this.rootView.findViewById(R.id.paymService);
        View textHintValue = serviceView.findViewById(R.id.textHintValue);
        // With no services only the placeholder label is set; no click listeners or adapter are
        // installed.
        if(Utils.isListEmpty(this.sortedDescriptions)) {
            GuiUtils.setTextView(textHintValue, this.getString(R.string.operationsService));
            Logger.error("PaymentOthersFormFragment", "formatService with no sortedTransConfigsDescs, doing nothing.");
        } else {
            SlidingMenusActivity activity = this.getSlidingActivity();
            ApplicationManager applicationManager = this.getSlidingActivity().getApplicationManager();
            View blurView = this.rootView.findViewById(R.id.blurView);
            View textHintText = serviceView.findViewById(R.id.textHintText);
            View servicesListViewHeader = this.rootView.findViewById(R.id.paymOpsServicesListViewHeader);
            ImageView headerImage = (ImageView)servicesListViewHeader.findViewById(R.id.headerImage);
            TextView headerText = (TextView)servicesListViewHeader.findViewById(R.id.headerText);
            // These views are final so the anonymous listeners below can read them.
            final View servicesListViewLayout = this.rootView.findViewById(R.id.paymOpsServicesListViewLayout);
            final ListView servicesListView = (ListView)this.rootView.findViewById(R.id.paymOpsServicesListView);
            final ListView amountsListView = (ListView)this.rootView.findViewById(R.id.paymAmountsListView);
            GuiUtils.setTextView(headerText, this.getString(R.string.operationsService));
            headerText.setTextColor(applicationManager.getMainColor());
            headerImage.setColorFilter(applicationManager.getSecondaryColor());
            // The header image closes the services overlay; hideServices hides the blur at once
            // and the list after its slide-out.
            headerImage.setOnClickListener(new ActivityClickListener(this.getSlidingActivity()) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    Logger.info("PaymentOthersFormFragment", "onClick user clicked on Close. Hiding services list.");
                    PaymentOthersFragment.hideServices(PaymentOthersFragment.this, servicesListViewLayout, blurView);
                }
            });
            serviceView.setOnClickListener(new ActivityClickListener(this.getSlidingActivity()) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    Logger.info("PaymentOthersFormFragment", "onClick user clicked on Services. Showing services list.");
                    GuiUtils.hideKeyboard(PaymentOthersFragment.this.getSlidingActivity());
                    // The services and amounts lists share one overlay, so only one may show.
                    amountsListView.setVisibility(View.GONE);
                    servicesListView.setVisibility(View.VISIBLE);
                    // The blur is applied before the list slides up; the layout itself becomes
                    // visible only when the animation starts, in showListener.
                    GuiUtils.applyBlurWindow(PaymentOthersFragment.this.getSlidingActivity(), PaymentOthersFragment.this.rootView, false, blurView);
                    Animation.AnimationListener showListener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            servicesListViewLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    };
                    ViewAnimations.slideUpFromBottom(servicesListViewLayout, PaymentOthersFragment.this.getSlidingActivity(), showListener);
                }
            });
            ArrayList items = new ArrayList();

            // Builds one Pair of (sub-transaction id, localized description) per service; both
            // lists share an index because loadData fills them from the same sorted ids. Example:
            // sortedIds [3, 7] give (3, description of 3) and (7, description of 7).
            for(int position = 0; position < this.sortedDescriptions.size(); ++position) {
                List<BeneficiaryDetail> descriptions = this.sortedDescriptions.get(position);
                Object localizedTrans = StringUtils.getLocalizedValueFromList(this.getSlidingActivity(), descriptions);
                String transDesc = StringUtils.objectToString(localizedTrans);
                Integer pairId = null;
                // If sortedIds is shorter than sortedDescriptions, the pair gets a null id instead
                // of failing on the index.
                if(position < this.sortedIds.size()) {
                    pairId = this.sortedIds.get(position);
                }

                Pair transPair = new Pair(pairId, transDesc);
                items.add(transPair);
            }

            // Argument order matters: the listener stores textHintText as view, textHintValue as
            // valueView, the services layout as servicesView and blurView as servicesPanel.
            OtherSelectionListener itemListener = new OtherSelectionListener(this, activity, textHintText, textHintValue, servicesListViewLayout, blurView);

            ActionItemAdapter optionsAdapter = new ActionItemAdapter(activity, items, 3, itemListener);
            servicesListView.setAdapter(optionsAdapter);
            servicesListView.setDivider(null);
            servicesListView.setDividerHeight(0);
            String serviceLabel = this.getResources().getString(R.string.operationsService);
            ((TextView)textHintValue).setText(serviceLabel);
            // For a draft, the current sub-transaction's description is looked up in transConfigs,
            // so both paymentConfiguration and transConfigs must be set.
            if(this.isEditingDraft) {
                List<BeneficiaryDetail> selectedDescriptions = this.transConfigs.get(this.paymentConfiguration.getSubTransactionId());
                String selectedDesc = StringUtils.objectToString((Object)StringUtils.getLocalizedValueFromList(this.getSlidingActivity(), selectedDescriptions));
                GuiUtils.setHtmlFormattedText(textHintText, R.string.operationsService, new Object[0]);
                ((TextView)textHintValue).setText(selectedDesc);
            }

        }
    }

    @Override
    public void updateUI(String message) {
        // Refreshes in the same order as shouldGetData: labels and configuration first, then
        // services, reference, account and amount, and last the confirm button.
        super.updateUI(message);
        this.resetSelection();
        this.formatServices();
        this.formatReference();
        this.setupSourceAccount();
        this.setupAmount();
        this.updateConfirmButton();
    }

    @Override
    public String getHeaderTitle() {
        return this.getString(R.string.operationsPayOthers);
    }

    @Override
    public String loadData() {
        ApplicationManager manager = this.getSlidingActivity().getApplicationManager();

        int paymentsTransId = this.getResources().getInteger(R.integer.paymentsOthersTransID);
        Logger.info("PaymentOthersFormFragment", "getData getting TransConfig data for other payments (trans id=%s)", paymentsTransId);
        manager.waitForConfigsLoaded("PaymentOthersFormFragment", "getData", true);

        // Descriptions for each sub-transaction of the payments transaction id, keyed by
        // sub-transaction id.
        this.transConfigs = manager.getCacheManager().getTransConfigDescsTable().getTransConfigsDescriptions(Integer.valueOf(paymentsTransId));
        // When the cache returns null, sortedIds, sortedDescriptions and transConfigsById keep
        // what an earlier call left, or stay null on the first call.
        if(this.transConfigs == null) {
            Logger.warn("PaymentOthersFormFragment", "getData transConfigsDescriptions is null");
        } else {
            Logger.info("PaymentOthersFormFragment", "getData Transactions retrieved=%s", this.transConfigs.size());
            Set<Integer> ids = this.transConfigs.keySet();
            this.sortedIds = new ArrayList<>();
            this.sortedIds.addAll(ids);
            // Sorting gives the services list a fixed order; keys {12, 3, 7} become [3, 7, 12].
            Collections.sort(this.sortedIds);
            this.sortedDescriptions = new ArrayList<>();
            this.transConfigsById = new HashMap<>();

            for (Integer id : this.sortedIds) {
                this.sortedDescriptions.add(this.transConfigs.get(id));
                // Each sub-transaction's configuration is fetched under the same payments id and
                // stored under its own id.
                TransactionConfiguration subConfig = manager.getCacheManager().getTransConfigDescsTable().getTransactionConfiguration(Integer.valueOf(paymentsTransId), id);
                this.transConfigsById.put(id, subConfig);
            }
        }

        // With no services the configuration-unavailable message is returned instead of the base
        // class result; this covers a null map on a first load.
        return Utils.isListEmpty(this.sortedDescriptions)?this.getString(R.string.configNotAvailable):super.loadData();
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        // Saved data counts only when the bundle holds a non-null serializable under paymentDraft.
        return savedInstanceState != null && savedInstanceState.getSerializable("paymentDraft") != null;
    }

    @Override
    public boolean shouldGetData(View rootView) {
        this.paymentType = "Phone Card Payment";
        super.shouldGetData(rootView);
        this.formatSectionTitles();
        this.resetSelection();
        this.formatServices();
        this.formatReference();
        this.setupSourceAccount();
        this.setupAmount();
        View blurView = this.rootView.findViewById(R.id.blurView);
        View amountsListViewLayout = this.rootView.findViewById(R.id.paymAmountsListViewLayout);
        View servicesListViewLayout = this.rootView.findViewById(R.id.paymOpsServicesListViewLayout);
        // The listener gets both the amounts and services list layouts, since formatServices uses
        // this same blur view for its overlay.
        blurView.setOnClickListener(new BlurClickListener(this, this.getSlidingActivity(), blurView, amountsListViewLayout, servicesListViewLayout));
        this.setupSections(this.rootView);
        return true;
    }

    @Override
    public int getOperationType() {
        // The same value is passed to PaymentConfirmDoneFragment in onPaymentValidated, so the two
        // must change together.
        return 15;
    }

    @Override
    public void onEditComplete(int invokerId) {
        // A contact pick sets beneficiarySelected; the next completion only clears the flag,
        // skipping the focus move once.
        if(this.beneficiarySelected) {
            Logger.info("PaymentOthersFormFragment", "onEditableMaxLengthReached user has just selected a benef from the list, not changing editable focus.");
            this.beneficiarySelected = false;
        } else {
            View referenceLayout = this.rootView.findViewById(R.id.paymReference).findViewById(R.id.editableTextHintLayout);
            View amountView = this.rootView.findViewById(R.id.paymAmount);
            // Focus moves from reference to amount only when the configuration has no default
            // amounts and the reference field raised the event; paymentConfiguration must be set
            // here.
            if(Utils.isArrayEmpty(this.paymentConfiguration.getDefaultAmounts()) && invokerId == referenceLayout.getId()) {
                referenceLayout.clearFocus();
                amountView.requestFocus();
            }

        }
    }

    @Override
    public void onPaymentValidated(AccountPaymentRequest paymentDraft, boolean result) {
        // The passed draft is validated, then a confirmation fragment built from the
        // configuration, this fragment's draft, correlation id and result flag is added through
        // the navigator.
        Utils.validateDraft(paymentDraft);
        FragmentNavigator navigator = this.getSlidingActivity().getFragmentNavigator();
        navigator.addContentFragment(PaymentConfirmDoneFragment.newInstance(this.paymentConfiguration, this.draft, Integer.valueOf(15), this.correlationId, Boolean.valueOf(result)), true);
    }

    public final void hideWithAnimation(final View servicesListView, View blurView) {
        // The blur goes at once, while the list is hidden only in onAnimationEnd so it stays
        // visible during the slide-out.
        blurView.setVisibility(View.GONE);
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                servicesListView.setVisibility(View.GONE);
            }
        };

        ViewAnimations.slideOutBottom(servicesListView, this.getSlidingActivity(), listener);
    }

    @Override
    public void onContactSelected(Beneficiary benef) {
        // A null contact is logged and ignored, leaving the selection flag unchanged.
        if(benef == null) {
            Logger.info("PaymentOthersFormFragment", "onContactClick received null benef, doing nothing.");
        } else {
            // Set first so onEditComplete skips its focus move for this pick.
            this.beneficiarySelected = true;
            SlidingMenusActivity activity = this.getSlidingActivity();
            String contactValue = ContactsManager.getDetailValue(activity, benef, this.contactTransId);
            Logger.info("PaymentOthersFormFragment", "onContactClick list contacts/get contact detail result value=%s beneftName=%s", contactValue, benef.getBeneficiaryName());
            this.draft.associatedContact = benef;

            try {
                // Parsing to long and back drops leading zeros and a plus sign before padding;
                // "00912" becomes "912" before padding. A non-numeric or null value throws, is
                // logged and skips setReference, but the raw value is still written to the field
                // below.
                contactValue = StringUtils.padLeftWithZeros("" + Long.parseLong(contactValue), Utils.getReferenceMaxLength(this.getSlidingActivity(), this.paymentConfiguration));
                Logger.info("PaymentOthersFormFragment", "onContactClick value WithZeroes=[%s]", contactValue);
                this.setReference(contactValue);
            } catch (Exception e) {
                Logger.info("PaymentOthersFormFragment", "onContactClick error while converting and setting contact reference", e);
            }

            View referenceLayout = this.rootView.findViewById(R.id.paymReference);
            referenceLayout = referenceLayout.findViewById(R.id.editableTextHintLayout);
            EditText referenceText = (EditText)referenceLayout.findViewById(R.id.editableTextHintValue);
            referenceText.setText(contactValue);
        }
    }

    @Override
    public void loadDefaults() {
    }

    /**
     * A pick in the services list: applies the chosen service (sub-transaction) in the background.
     * Holds the views PaymentOthersAsyncTask updates once it is applied.
     */
    public static class OtherSelectionListener implements ActionItemAdapter.OnItemClickListener {
        public final PaymentOthersFragment fragment;
        public final SlidingMenusActivity activity;
        public final View view;
        public final View valueView;
        public final View servicesView;
        public final View servicesPanel;

        public OtherSelectionListener(PaymentOthersFragment fragment, SlidingMenusActivity activity, View view, View valueView, View servicesView, View servicesPanel) {
            this.fragment = fragment;
            this.activity = activity;
            this.view = view;
            this.valueView = valueView;
            this.servicesView = servicesView;
            this.servicesPanel = servicesPanel;
        }

        @Override
        public void onItemClick(View view, Object item) {
            // Items come from formatServices: first is the sub-transaction id, possibly null,
            // second the description; both go with this listener to PaymentOthersAsyncTask.
            Pair pair = (Pair)item;
            Integer id = (Integer)pair.first;
            String desc = (String)pair.second;
            (new PaymentOthersAsyncTask(this, activity, desc, id)).execute(new Void[0]);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_payment_others;
    }

    @Override
    public String getFragmentTag() {
        // Same string as the tag in this class's log calls.
        return "PaymentOthersFormFragment";
    }
}
