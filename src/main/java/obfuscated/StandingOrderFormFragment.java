/*
 * Builds an edit form for an existing standing order, where only the end date and the amount can
 * be changed. shouldGetData binds the layout's views, fills the read-only rows from
 * standingOrderDetail and uses the detail's editability flags to show either editable or read-only
 * widgets for the amount and the end date. loadData fetches the modification transaction
 * configuration from the cache and loads the schedule type labels that updatePeriod reads later.
 * The six state fields use the same bundle keys in restoreArguments, restoreInstanceState,
 * saveState and the confirm click, which hands them on to StandingOrderConfirmDoneFragment.
 */
package obfuscated;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Date;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.views.BankingButton;

/**
 * Fragment that allows the user to change the details of a standing order (end date and amount).
 */
public class StandingOrderFormFragment extends BaseFragment {
    /**
     * Boxed, but saveState and the confirm click unbox it with putInt, so it must be non-null
     * before either runs.
     */
    public Integer accountSequence;
    public String accountNumber;
    /**
     * Stored under the key "transferID" (capital D), which must match in all four places that read
     * or write the bundles.
     */
    public String transferId;
    public StandingOrderDetail standingOrderDetail;
    /**
     * Kept as the string it arrived as and shown without date formatting.
     */
    public String nextTransferDate;
    /**
     * Set by loadData or restored from a bundle, then passed on unchanged to the confirm screen.
     */
    public TransactionConfiguration transConfig;

	/**
	 * These view references are null until shouldGetData binds them, so updatePeriod and
	 * setDisclaimerText depend on that having run first.
	 */
	public BankingButton nextButton;
	public View targetAccountView;
	public View beneficiaryView;
	public View descriptionView;
	public View periodView;
	public View startDateView;
	public View nextTransferDateView;
	public View stateView;
	public View endReadOnlyView;
	public View endEditableView;
	public DatePicker endDatePicker;
	public View amountReadOnlyView;
	public View amountEditableView;
	public View disclaimerView;

    @Override
    public String getFragmentTag() {
        return "StandingOrderFormFragment";
    }

    @Override
	public int getLayoutId() {
		return R.layout.screen_standing_order_form;
	}

    @Override
    public String getHeaderTitle() {
        return getString(R.string.operationsStandingOrderEditTitle);
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        // The detail is the marker for saved data because saveState writes every key together, and
        // the form cannot be built without the detail.
        return (savedInstanceState != null && savedInstanceState.containsKey("standingOrderDetail"));
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        super.restoreArguments(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key yields 0 rather than null, so the later unboxing in saveState cannot
            // fail on restored state.
            accountSequence = savedInstanceState.getInt("accountSequence", 0);
            accountNumber = savedInstanceState.getString("accountNumber");
            transferId = savedInstanceState.getString("transferID");
            nextTransferDate = savedInstanceState.getString("nextTransferDate");
            standingOrderDetail = (StandingOrderDetail) savedInstanceState.getSerializable("standingOrderDetail");
            transConfig = (TransactionConfiguration) savedInstanceState.getSerializable("transConfig");
        }
    }

	@Override
	public void restoreInstanceState(Bundle bundle) {
		super.restoreInstanceState(bundle);
		// Unlike restoreArguments, this reads the bundle without a null check, so the caller must
		// pass a non-null bundle.
		accountSequence = bundle.getInt("accountSequence", 0);
		accountNumber = bundle.getString("accountNumber");
		transferId = bundle.getString("transferID");
		nextTransferDate = bundle.getString("nextTransferDate");
		standingOrderDetail = (StandingOrderDetail) bundle.getSerializable("standingOrderDetail");
		transConfig = (TransactionConfiguration) bundle.getSerializable("transConfig");
		Logger2.d("StandingOrderFormFragment", "restoreInstanceState accountSequence=%s accountNumber=%s transferId=%s nextTransferDate=%s standingOrderDetail=%s",
				accountSequence, accountNumber, transferId, nextTransferDate, standingOrderDetail);
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putInt("accountSequence", accountSequence);
		outState.putString("accountNumber", accountNumber);
		outState.putString("transferID", transferId);
		outState.putString("nextTransferDate", nextTransferDate);
		outState.putSerializable("standingOrderDetail", standingOrderDetail);
		outState.putSerializable("transConfig", transConfig);
		super.saveState(outState);
	}

	@Override
	public void updateUI(String errorMsg) {
		// Re-applies the period label and the disclaimer before the base update, so both reflect
		// the labels and configuration loaded by loadData.
		updatePeriod();
		setDisclaimerText();
		super.updateUI(errorMsg);
	}

	public final void updatePeriod() {
		String label = StringUtils.objectToString(ScheduleUtils.getTypeLabel(
				standingOrderDetail.getPeriodCode()));
		GuiUtils.setTitleResourceAndValue(periodView, R.string.operationsStandingOrderDetailPeriod, label);
	}

	public void setDisclaimerText() {
		// Combines the inherited operationConfig, the tag "Input 1" and the header title to pick
		// the disclaimer, then renders the result as HTML into the disclaimer's text view.
		final String disclaimerConfig = GuiUtils.getDisclaimerAndGoTo(getSlidingActivity(), disclaimerView,
				this.operationConfig, "Input 1", getHeaderTitle());
		GuiUtils.setHtmlText(disclaimerView.findViewById(R.id.DisclaimerTextViewText), StringUtils.objectToString(disclaimerConfig));
	}

	@Override
	public String loadData() {
        ApplicationManager app = getSlidingActivity().getApplicationManager();
        // Blocks until configurations are loaded, because the cache table read below would
        // otherwise have nothing to return.
        app.waitForConfigsLoaded("StandingOrderFormFragment", "getData", true);

        // The transaction and sub-transaction IDs come from integer resources, so changing which
        // configuration is used needs no code change.
        int transID = getResources().getInteger(R.integer.standingOrderModificationTransID);
        int subTransID = getResources().getInteger(R.integer.standingOrderModificationSubTransID);
        Logger2.d("StandingOrderFormFragment", "getData loading TransConfig for Modify Standing Order transID=%s subTransID=%s", transID, subTransID);
        transConfig = app.getCacheManager().getTransConfigDescsTable().getTransactionConfiguration(transID, subTransID);

        // A null return means success, and a localized message means failure; on failure,
        // transaction IDs are not set and type labels are not loaded.
        if (transConfig == null) {
            Logger2.e("StandingOrderFormFragment", "getData there is no TransactionConfiguration with transID=%s subTransId=%s", transID, subTransID);
            return getString(R.string.configNotAvailable);
        } else {
            setTransactionIds(transID, subTransID);
	        // Must run before updatePeriod, because getTypeLabel resolves the period code against
	        // the labels loaded here.
	        ScheduleUtils.loadTypeLabels(transConfig, getActivity());
            return null;
        }
	}

	@Override
	public boolean shouldGetData(View rootView) {
        String formattedAmount;

        targetAccountView = rootView.findViewById(R.id.StandingOrderFormTargetAcc);
		beneficiaryView = rootView.findViewById(R.id.StandingOrderFormBenefName);
		descriptionView = rootView.findViewById(R.id.StandingOrderFormDesc);
		periodView = rootView.findViewById(R.id.StandingOrderFormPeriod);
		startDateView = rootView.findViewById(R.id.StandingOrderFormStartDate);
		nextTransferDateView = rootView.findViewById(R.id.StandingOrderFormNextTransferDate);
		stateView = rootView.findViewById(R.id.StandingOrderFormState);
		endReadOnlyView = rootView.findViewById(R.id.StandingOrderFormEndReadOnly);
		endEditableView = rootView.findViewById(R.id.StandingOrderFormEndEditable);
		endDatePicker = (DatePicker) rootView.findViewById(R.id.StandingOrderFormEndDatePicker);
		amountReadOnlyView = rootView.findViewById(R.id.StandingOrderFormAmountReadOnly);
		amountEditableView = rootView.findViewById(R.id.StandingOrderFormAmountEditable);
		nextButton = (BankingButton) rootView.findViewById(R.id.ButtonCenter);
		nextButton.setText(R.string.next);
		disclaimerView = rootView.findViewById(R.id.StandingOrderDisclaimer);

        // Add click listeners for Confirm button and editable fields
        ConfirmClickListener confirmClickListener = new ConfirmClickListener(getSlidingActivity());
        // One listener serves both views, but its onClick handles only ButtonCenter, so taps on
        // the end row reach only the base listener.
        endEditableView.setOnClickListener(confirmClickListener);
        nextButton.setOnClickListener(confirmClickListener);

        // Amount view
        formattedAmount = StringUtils.formatAmountTwoDecimals(standingOrderDetail.getAmount());
        // The editable branch pre-fills the plain two-decimal amount and attaches an
        // AmountInputListener. The read-only branch adds the currency after a space separator. In
        // each case the other view is hidden so that only one amount row is visible.
        if (standingOrderDetail.getIsEditableAmount()) {
            Logger2.d("StandingOrderFormFragment", "formatAmount setting amount editable; formattedAmount=%s", formattedAmount);
            amountReadOnlyView.setVisibility(View.GONE);

            final String amountHint = getString(R.string.operationsStandingOrderDetailAmount);
            final int maxLength = getResources().getInteger(R.integer.amountMaximumLength);

            // setup the listeners, including custom input listener
            GuiUtils.setupEditableFieldWithListener(getSlidingActivity(), "editableAmount", amountEditableView, amountHint,
                    maxLength, new AmountInputListener(this), null);

            ((TextView)amountEditableView.findViewById(R.id.editableTextHintValue)).setText(formattedAmount);
            amountEditableView.setVisibility(View.VISIBLE);
        }
        else {
            Logger2.d("StandingOrderFormFragment", "formatAmount setting amount read-only; formattedAmount=%s", formattedAmount);
            amountEditableView.setVisibility(View.GONE);

            // append currency to value
            formattedAmount = StringUtils.appendIfNotEmpty(formattedAmount, standingOrderDetail.getCurrency(), " ");

            GuiUtils.setHtmlFormattedText(amountReadOnlyView.findViewById(R.id.editableTextHintText),
                    R.string.operationsStandingOrderDetailAmount);
            ((TextView)amountReadOnlyView.findViewById(R.id.editableTextHintValue)).setText(formattedAmount);
            amountReadOnlyView.setVisibility(View.VISIBLE);
        }

        // target account view
        String iban = getString(R.string.accountIBANPrefix);
        // Adds the IBAN prefix resource only if the account does not already start with it, which
        // keeps the prefix from being doubled before formatIban runs.
        if (!StringUtils.objectToString(standingOrderDetail.getTargetAccount()).startsWith(iban)) {
        	iban = StringBuilderUtils.newBuilder(iban).append(standingOrderDetail.getTargetAccount()).toString();
        } else {
        	iban = standingOrderDetail.getTargetAccount();
        }
        iban = StringUtils.formatIban(getSlidingActivity(), iban);

		GuiUtils.setTitleResourceAndValue(targetAccountView, R.string.operationsStandingOrderDetailTargetAcc, iban);

		// beneficiary view
		GuiUtils.setTitleResourceAndValue(beneficiaryView, R.string.operationsStandingOrderDetailBenef,
				StringUtils.objectToString(standingOrderDetail.getBeneficiaryName()));

		// description view
		String desc1 = standingOrderDetail.getTargetAccountDescription1();
		String desc2 = standingOrderDetail.getTargetAccountDescription2();
		// The second description goes on a new line after the first, joined with CRLF.
		String desc = StringUtils.appendIfNotEmpty(desc1, desc2, "\r\n");
		GuiUtils.setTitleResourceAndValue(descriptionView, R.string.operationsStandingOrderDetailTargetAccDesc, desc);

		// period view
		updatePeriod();

		// start date view
		String startDate = StringUtils.objectToString(StringUtils.formatDateTimeAsSlashDate(standingOrderDetail.getTransferStartDate(),
				"StandingOrderFormFragment", "createUI"));
		GuiUtils.setTitleResourceAndValue(startDateView, R.string.operationsStandingOrderDetailStartDate, startDate);

		// period end view
		if (ScheduleUtils.isUniqueType(standingOrderDetail.getPeriodCode())) {
			// No end view's visibility or content is set here, so the layout's defaults decide
			// what is shown.
			Logger2.d("StandingOrderFormFragment", "formatScheduleEnd PeriodCode is %s (Unique), returning", standingOrderDetail.getPeriodCode());
		} else {
			Pair<String,String> endInfo = ScheduleUtils.getEndLabelAndValue(getActivity(), standingOrderDetail, "StandingOrderFormFragment");

			// If no end label and value are found, the end row gets an empty value.
			String valueStr = (endInfo != null) ? endInfo.second : "";

			// check if until date or until cancel scheduling
			ScheduleUtils.EndType endType = ScheduleUtils.EndType.from(standingOrderDetail);
			Date minDate = null, // start date is the minimum for end date
					defaultDate = null; // last date is the default/current end date

			// Dates are parsed only for these two end types; for any other type both dates stay
			// null, which forces the read-only end view below.
			if (endType == ScheduleUtils.EndType.UNTIL_DATE || endType == ScheduleUtils.EndType.UNTIL_CANCEL) {
				// extract start and end dates from detail if available; else it goes to read-only
				try {
					// A parse failure is only logged and leaves the date null, which also leads to
					// the read-only path rather than an error.
					minDate = StringUtils.parseDateTime(standingOrderDetail.getTransferStartDate());
				} catch (Exception e) {
					Logger2.logException("StandingOrderFormFragment", "formatScheduleEnd error parsing transferStartDate=%s", e, standingOrderDetail.getTransferStartDate());
				}
				try {
					defaultDate = StringUtils.parseDateTime(standingOrderDetail.getTransferEndDate());
				} catch (Exception e) {
					Logger2.logException("StandingOrderFormFragment", "formatScheduleEnd error parsing transferEndDate=%s", e, standingOrderDetail.getTransferEndDate());
				}
			}

			// The picker is offered only when both dates parsed and at least one editability flag
			// is set; otherwise the end is shown read-only.
			if (minDate != null && defaultDate != null
					&& (standingOrderDetail.getIsEditableTransferEndDate() || standingOrderDetail.getIsEditableNotEnd()) ) {
				endReadOnlyView.setVisibility(View.GONE);

				// setup endEditableView
				GuiUtils.setTitleResourceAndValue(endEditableView, R.string.scheduleEndBy, valueStr);
				endEditableView.setVisibility(View.VISIBLE);

				// end dates beyond NO_END_DATE are shown as NO_END_DATE
				if (defaultDate.getTime() > ScheduleUtils.noEndDate.getTime()) {
					defaultDate = ScheduleUtils.noEndDate;
					Logger2.d("StandingOrderFormFragment", "formatScheduleEnd editable until cancel; defaultDate=NO_END_DATE=%s minDate=%s",
							StringUtils.formatDate(defaultDate, "yyyy/MM/dd"), StringUtils.formatDate(minDate, "yyyy/MM/dd"));
				} else {
					Logger2.d("StandingOrderFormFragment", "formatScheduleEnd editable until cancel; defaultDate=%s minDate=%s",
							StringUtils.formatDate(defaultDate, "yyyy/MM/dd"), StringUtils.formatDate(minDate, "yyyy/MM/dd"));
				}

				// setup datePicker
				DateChangeListener dateChangedListener = new DateChangeListener(this);
				// The start date is the lower bound, and null is passed as the upper bound; the
				// DateChangeListener gets this fragment so it can act on the chosen date.
				GuiUtils.setupDatePickerRange(endDatePicker, defaultDate, minDate, null, dateChangedListener);
				endDatePicker.setVisibility(View.VISIBLE);
			}
			else {
				// setup and show read-only view
				endEditableView.setVisibility(View.GONE);
				endDatePicker.setVisibility(View.GONE);

				GuiUtils.setHtmlFormattedText(endReadOnlyView.findViewById(R.id.editableTextHintText),
						R.string.scheduleEndBy);
				((TextView)endReadOnlyView.findViewById(R.id.editableTextHintValue)).setText(valueStr);
				Logger2.d("StandingOrderFormFragment", "formatScheduleEnd read only value=[%s]", valueStr);
				endReadOnlyView.setVisibility(View.VISIBLE);
			}
		}

		// next transfer date view
		GuiUtils.setTitleResourceAndValue(nextTransferDateView, R.string.operationsStandingOrderDetailNextTransferDate,
				StringUtils.objectToString(nextTransferDate));

		// state view
		String state = StringUtils.objectToString(ScheduleUtils.getStatusText(standingOrderDetail));
		GuiUtils.setTitleResourceAndValue(stateView, R.string.operationsStandingOrderDetailState, state);
		// Always returns true, whatever the flags and any parse failures.
		return true;
	}

	/**
	 * A non-static inner class, so the click reads the fragment's fields at click time rather than
	 * when the listener was created.
	 */
	public class ConfirmClickListener extends ActivityClickListener {
		public ConfirmClickListener(Activity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
            super.onClick(v);
			switch (v.getId()) {
				// Packs the same keys that saveState writes, so the confirm screen can restore
				// them the same way.
				case R.id.ButtonCenter: // Confirm button
					Logger2.d("ItemClickListener", "onClick user clicked confirm, going to confirm screen");
					StandingOrderConfirmDoneFragment confirmFragment = new StandingOrderConfirmDoneFragment();
					Bundle args = new Bundle();
					args.putInt("accountSequence", accountSequence);
					args.putString("accountNumber", accountNumber);
					args.putString("transferID", transferId);
					args.putString("nextTransferDate", nextTransferDate);
					args.putSerializable("standingOrderDetail", standingOrderDetail);
					args.putSerializable("transConfig", transConfig);
					confirmFragment.setArguments(args);
					StandingOrderFormFragment.this.getSlidingActivity().getFragmentNavigator().addContentFragment(confirmFragment, true);
					break;
			}
		}
	}
}
