/*
 * Builds the confirmation screen shown after a transfer is executed or saved. A static factory
 * packs the transfer and flags into the argument bundle, and restoreArguments reads them back.
 * shouldGetData then fills the header, amount, account, beneficiary, commission, SEPA expense,
 * schedule and alarm rows from the draft. It also picks the transaction and sub-transaction ids
 * that loadData uses to fetch generic content. updateUI adds the disclaimer. The receipt hooks
 * decide whether a receipt may be sent and pull extra e-mail and phone recipients out of markers
 * in the recipient address.
 */
package obfuscated;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * Common Fragment for the successful transfer/payment (immediate or scheduled) screens.
 */
public class TransferDoneFragment extends OperationFragment {


	/** The root layout of this Fragment. */
	public View rootView;
	/** The show/hide operation part toggle button. */
	public TextView showHideDetails;
	/** The View of the collapsible operation part. */
	public View detailsView;
	/** The Transfer draft from which this Transfer was done. */
	public Transfer transferDraft;
	/** Optional repeat configuration if this is a scheduled transfer. */
	public RecurrenceSettings repeatConfig;
	/** The SWIFT BIC code. */
	public String bicSwift;
	/** The totalExpenses amount, or null if none was given. */
	public Double totalExpenses;

	/**
	 * Creates a new instance of this Fragment configured to hold the specified transfer and repeat settings.
	 * @param transferDraft Transfer data.
	 * @param repeatSettings Optional repeat (schedule) settings.
	 * @param hasExecFailed Component did not execute after tries (try later)
	 * @param hasOpSuccess Operation executed and success
	 * @param msgConclusion Operation id
	 * @return A ready to run Fragment instance.
	 */
	public static TransferDoneFragment newInstance(Transfer transferDraft,
			RecurrenceSettings repeatSettings, Boolean hasExecFailed, Boolean hasOpSuccess, Integer msgConclusion) {
		// The Boolean and Integer parameters are auto-unboxed by putBoolean and putInt, so passing
		// null for any of them throws NullPointerException; only repeatSettings may be null.
		TransferDoneFragment result = new TransferDoneFragment();Bundle args = new Bundle();
		args.putSerializable("transferDraft", transferDraft);
		if (repeatSettings != null) {
			// The repeat settings are written straight into the same bundle, so restoreArguments
			// rebuilds them only when it finds the "repeatType" key.
			repeatSettings.toBundle(args);
		}
		args.putBoolean("hasExecFailedSTWF", hasExecFailed);
		args.putBoolean("hasOpSuccessSTWF", hasOpSuccess);
		args.putInt("operationId", msgConclusion);
		result.setArguments(args);
		return result;
	}

	@Override
	public int getLayoutId() {
		return R.layout.screen_transfer_done;
	}

	@Override
	public String getFragmentTag() {
		return "TransferDoneFragment";
	}

	@Override 
	public boolean shouldGetData(View rootView) {
		Logger2.d("TransferDoneFragment", "createUI starting");
		setHasOptionsMenu(true);
		ApplicationManager app = getSlidingActivity().getApplicationManager();
		this.rootView = rootView;
		// draft comes from restoreArguments; every later step reads transferDraft, so this
		// assignment has to happen before any row is filled.
		this.transferDraft = (Transfer) draft;
		this.detailCode = String.valueOf(transferDraft.destinationAccountNumber);
		// A saved draft counts as received data, which is what lets formatAlarmNotification below
		// show the alarm section.
		if (draftSaved) {
			dataReceived = true;
		}
		String benefName = "";

		// The ids are stored as fields for loadData: SEPA transfers get the SEPA pair, and other
		// transfers share one transaction id with an internal or external sub-id.
		if ("SepaTransfer".equals(transferDraft.opType)) {
			transactionId = new StringBuilder("").append(getResources().getInteger(R.integer.transfersSEPATransID)).toString();
			subTransactionId = getResources().getInteger(R.integer.transfersSEPASubTransID);
		} else {
			transactionId = new StringBuilder("").append(getResources().getInteger(R.integer.transfersTransID)).toString();
			if (transferDraft.isInternalTransfer) {
				subTransactionId = getResources().getInteger(R.integer.transfersInternalSubTransID);
			} else {
				subTransactionId = getResources().getInteger(R.integer.transfersExternalSubTransID);
			}
		}

		//--- Done header
		View headerView = rootView.findViewById(R.id.transfInfoDetail);
		ImageView imgView = (ImageView) headerView.findViewById(R.id.IconTextBigImage);
		ViewGroup.LayoutParams params = imgView.getLayoutParams();
		// Forcing both dimensions to WRAP_CONTENT lets the icon take its drawable's own size
		// whatever the layout declares.
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		imgView.setLayoutParams(params);

		// Non-internal transfers always show the pending icon and a two-paragraph "needs
		// authorisation" text. Internal ones show pending only when execFailed or opSuccess is
		// set, and otherwise show the saved or done message depending on draftSaved.
		if(!transferDraft.isInternalTransfer) {
			GuiUtils.setBackgroundDrawable(imgView, ResourceUtils.getDrawable(getSlidingActivity(), //
					R.drawable.ic_operation_pending));
			
			View vstBigText = headerView.findViewById(R.id.IconTextBigText);
			String disclaimer = getString(R.string.transaction_conclusion_pending_needs_auth) + "\n \n"+getString(R.string.transaction_conclusion_pending_needs_auth_to_conclude);
			((TextView) vstBigText).setText(disclaimer);
		} else {
			if (execFailed || opSuccess) {
				GuiUtils.setBackgroundDrawable(imgView, //
						ResourceUtils.getDrawable(getSlidingActivity(), R.drawable.ic_operation_pending));
				GuiUtils.setHtmlFormattedText(rootView.findViewById(R.id.IconTextBigText), R.string.stwfSuccessInfo);
			} else {
				if (draftSaved) {
					GuiUtils.setHtmlFormattedText(headerView.findViewById(R.id.IconTextBigText), R.string.operationsTransferSavedSuccessfully);
				} else {
					GuiUtils.setHtmlFormattedText(headerView.findViewById(R.id.IconTextBigText), R.string.transfersDoneInfo);
				}
			}
		}
		String amount = StringUtils.formatAmountTwoDecimals(transferDraft.amount);

		//--- Operation details
		View gridEntryView = rootView.findViewById(R.id.transfAmountDetail);
		GuiUtils.setHtmlFormattedText(gridEntryView.findViewById(R.id.txtTitle), R.string.transfersDoneAmount);
		((TextView) gridEntryView.findViewById(R.id.txtValue)).setText(StringUtils.appendIfNotEmpty(amount, transferDraft.currency, " "));
		gridEntryView = rootView.findViewById(R.id.transfSrcAccDetail);
		GuiUtils.setHtmlFormattedText(gridEntryView.findViewById(R.id.txtTitle), R.string.transfersDoneSrcAcc);
		if (transferDraft.sourceAccount != null) {
			((TextView) gridEntryView.findViewById(R.id.txtValue)).setText(StringUtils.objectToString(AppUtils.getAccountDisplayName(transferDraft.sourceAccount)));
		}
		gridEntryView = rootView.findViewById(R.id.transfDstAccDetail);
		String acc = transferDraft.destinationAccountNumber;
		int dstAccResId = R.string.transfersDoneDstAcc;
		if (!transferDraft.isInternalTransfer) {
			// External destinations are shown IBAN-formatted under a different title, while
			// internal ones show the raw account number.
			acc = StringUtils.formatIban(getSlidingActivity(), transferDraft.destinationAccountNumber);
			dstAccResId = R.string.transfersDoneDstAccIban;
		}
		GuiUtils.setHtmlFormattedText(gridEntryView.findViewById(R.id.txtTitle), dstAccResId);
		((TextView) gridEntryView.findViewById(R.id.txtValue)).setText(acc);
		//--- Beneficiary name and description
		gridEntryView = rootView.findViewById(R.id.transfBenefNameDetail);
		// The beneficiary falls back from recipientName to the associated contact's name, and then
		// to an empty string.
		if (!StringUtils.isNullOrEmpty(transferDraft.recipientName)) {
			benefName = transferDraft.recipientName;
		} else if (transferDraft.associatedContact != null && !StringUtils.isNullOrEmpty((transferDraft.associatedContact.getBeneficiaryName()))) {
			benefName = transferDraft.associatedContact.getBeneficiaryName();
		}
		GuiUtils.setTitleResourceAndValue(gridEntryView, R.string.transfersConfirmBenefName, benefName);

		gridEntryView = rootView.findViewById(R.id.transfDescDetail);
		GuiUtils.setHtmlFormattedText(gridEntryView.findViewById(R.id.txtTitle), R.string.transfersDoneDesc);
		((TextView) gridEntryView.findViewById(R.id.txtValue)).setText(StringUtils.objectToString(transferDraft.description));

		if ("Other bank transfer".equals(transferDraft.opType)) {
			showTransferMode(rootView);

			// Commissions appear only for non-NORMAL modes and default to "0,00" plus currency.
			// The amount is read from the status field, so "1.5" is parsed to 1.5 and formatted.
			if (!transferDraft.transferMode.equals(TransferMode.NORMAL)) {
				View commissionsLayout = rootView.findViewById(R.id.totComissoesLayout);
				String totalCommissions = "0,00" + " " + transferDraft.currency;
				commissionsLayout.setVisibility(View.VISIBLE);

				if(!StringUtils.isNullOrEmpty(transferDraft.status)) {
					try {
						// Double.parseDouble expects a dot decimal, so text such as "1,50" throws
						// NumberFormatException, a subclass of IllegalArgumentException. It is
						// caught below, leaving the "0,00" default.
						Double totComissoes = Double.parseDouble(transferDraft.status);

						totalCommissions = StringUtils.formatAmountTwoDecimals(totComissoes)+ " " + transferDraft.currency;
					} catch (IllegalArgumentException iae) {
						Logger2.a("TransferDoneFragment", "Could not parse totComissoes into a valid Double instance, value=%s", iae, transferDraft.status);
					}
				}

				gridEntryView = rootView.findViewById(R.id.transfTotComissoes);
				GuiUtils.setHtmlFormattedText(gridEntryView.findViewById(R.id.txtTitle), R.string.operationsTransferCharges);
				((TextView) gridEntryView.findViewById(R.id.txtValue)).setText(totalCommissions);
			}
		}

		//Schedule details, common for all transfers
		TransferConfirmationFragment.showSchedule(repeatConfig, rootView);

		if ("SepaTransfer".equals(transferDraft.opType)) {
			String transferCurrency = transferDraft.currency;
			// totalExpenses is null whenever the fragment came from newInstance, because only
			// newSavedInstance stores that key.
			String totalExpensesWithCurr = StringUtils.appendIfNotEmpty(StringUtils.formatAmountTwoDecimals(totalExpenses), transferCurrency, " ");

			Logger2.d("TransferDoneFragment", "createUI SEPA Transfer: swift=%s totalExpensesFormatted=%s", bicSwift, totalExpenses);

			View totalExpensesView = rootView.findViewById(R.id.transfTotalExpenses);
			GuiUtils.setTitleResourceAndValue(totalExpensesView, R.string.transferSepaTotalExpenses, totalExpensesWithCurr);

			//Show the SEPA related fields
			GuiUtils.setViewsVisibility(View.VISIBLE, //
					rootView.findViewById(R.id.transfSwiftCodeDivider),
					totalExpensesView,
					rootView.findViewById(R.id.transfTotalExpensesDivider));
			showTransferMode(rootView);
		}

		// This must run after dataReceived is set above, since it returns without effect unless
		// dataReceived is true.
		formatAlarmNotification();
		// Both views are kept in fields because onViewClicked later hands them to
		// toggleOperationDetails.
		this.detailsView = rootView.findViewById(R.id.transfDetails);
		showHideDetails = (TextView) rootView.findViewById(R.id.transfShowHideDetails);
		showHideDetails.setTextColor(app.getSecondaryColor());
		showHideDetails.setOnClickListener(this);

		formatSendReceipt(rootView, rootView.findViewById(R.id.transfSendReceipt), rootView.findViewById(R.id.operationRcptOptionsLayout), rootView.findViewById(R.id.blurView));
		rootView.findViewById(R.id.transfAddContact).setOnClickListener(this);

		onBeforeOperation();
		rootView.findViewById(R.id.transfBanner);
		addCampaignBanner();
		Logger2.a("TransferDoneFragment", "createUI done");
		// Returning true reports the UI as built; the transfer data arrives in the arguments, not
		// from a request.
		return true;
	}
	
	@Override
	public void updateUI(String tag) {
		// rootView is set in shouldGetData, so this assumes that method has already run.
		View disclaimer = rootView.findViewById(R.id.transfDisclaimer);
		showDisclaimer(disclaimer);
	}

	/**
	 * Format the alarm notification.
	 */
	public void formatAlarmNotification() {
		// The section appears only when data was received and the draft carries an alarm id. The
		// cached notification then supplies the message, the sound flag (shown as OK or NO) and a
		// date formatted as "dd MMMM yyyy HH:mm".
		if (dataReceived && draft.alarmNotificationId != null) {
			ApplicationManager app = getSlidingActivity().getApplicationManager();
			View layoutView = rootView.findViewById(R.id.transfAlarmDetails);
			layoutView.setVisibility(View.VISIBLE);

			NotificationData notification = AlarmNotificationCache.getAlarmNotification(getSlidingActivity(), draft.alarmNotificationId.intValue());

			Logger2.a("TransferDoneFragment", "formatAlarmNotification alarm notification exists %s", notification);
			View titleSection = layoutView.findViewById(R.id.alarmSection);
			View txtSection = titleSection.findViewById(R.id.txtValue);
			GuiUtils.setTextResourceAndColor(txtSection, R.string.operationsAlarmSection, app.getSecondaryColor());

			View descView = layoutView.findViewById(R.id.alarmDesc);
			String message = StringUtils.objectToString(notification.message);
			GuiUtils.setHtmlFormattedText(descView.findViewById(R.id.txtTitle), R.string.operationsAlarmDesc);
			((TextView) descView.findViewById(R.id.txtValue)).setText(message);

			View soundView = layoutView.findViewById(R.id.alarmSound);
			String soundLabel = getString(notification.hasSound ? R.string.toggleOK : R.string.toggleNO);
			GuiUtils.setHtmlFormattedText(soundView.findViewById(R.id.txtTitle), R.string.operationsAlarmSound);
			((TextView)soundView.findViewById(R.id.txtValue)).setText(soundLabel);

			View dateView = layoutView.findViewById(R.id.alarmDate);
			String dateText = StringUtils.formatDate(new Date(notification.dateMillis), "dd MMMM yyyy HH:mm");
			GuiUtils.setHtmlFormattedText(dateView.findViewById(R.id.txtTitle), R.string.operationsAlarmDate);
			((TextView) dateView.findViewById(R.id.txtValue)).setText(dateText);

			// Once the alarm details are shown, the separate saved-alarm view is hidden so the
			// alarm does not appear twice.
			rootView.findViewById(R.id.transfSavedAlarm).setVisibility(View.GONE);
		}
	}

	/**
	 * @param disclaimer
	 * 			View disclaimer to display.
	 */
	public void showDisclaimer(View disclaimer) {
		String disclaimerText = //
				GuiUtils.getDisclaimerAndGoTo(getSlidingActivity(), disclaimer, genericContent, "Execution", getHeaderTitle());
		// The scheduled-transfer default text is used only when the generic disclaimer comes back
		// null or empty and repeat settings exist, so an immediate transfer with no generic text
		// shows an empty disclaimer.
		if (StringUtils.isNullOrEmpty(disclaimerText) && repeatConfig != null) {
			disclaimerText = getString(R.string.scheduledTransferDoneDefaultDisclaimer);
		}
		((TextView) disclaimer.findViewById(R.id.DisclaimerTextViewText)).setText(disclaimerText);
	}

	@Override
	public boolean isRetainable() {
		Logger2.a("TransferDoneFragment", "onBackPressed going back to Transfer form fragment.");
		// Back navigation pops every fragment above the one tagged "TransferFormFragment",
		// returning the user to the transfer form.
		getSlidingActivity().getFragmentNavigator().removeFragmentsTill("TransferFormFragment", true);
		return true;
	}

	@Override
	public String getHeaderTitle() {
		return getString(R.string.paymentsDoneTitle);
	}

	@Override
	public boolean canSendReceipt() {
		final ApplicationManager app = getSlidingActivity().getApplicationManager();
		Resources res = getResources();
		// The receipt configuration is always looked up with the regular transfer ids, never the
		// SEPA pair chosen in shouldGetData.
		int transactionId = res.getInteger(R.integer.transfersTransID);
		int subTransactionId = transferDraft.isInternalTransfer ? //
						res.getInteger(R.integer.transfersInternalSubTransID) : //
						res.getInteger(R.integer.transfersExternalSubTransID);
		TransactionConfiguration configValidator = app.getCacheManager().getTransConfigDescsTable()
				.getTransactionConfiguration(Integer.valueOf(transactionId), Integer.valueOf(subTransactionId));
		// A receipt is allowed only for internal transfers, and only when the looked-up
		// configuration permits it; external transfers always get false.
		boolean result = ((Transfer) draft).isInternalTransfer && Utils.isReceiptAllowed(configValidator, getSlidingActivity());
		Logger2.d("TransferDoneFragment", "canSendReceipt returning %s", result);
		return  result;
	}

	@Override
	public boolean isReceiptEditable() {
		return false;
	}

	@Override
	public void executeOperation(String password, SecurityCredentials securityPwd) {
		//Nothing to execute on this screen
	}

	@Override
	public String[] getAdditionalEmails() {
		String[] email = null;
		// The marker value runs from just after "#|qrCodeEmail=" to the next "#|". For
		// "x#|qrCodeEmail=abc#|" the marker sits at 1, the value starts at 15 and ends at 18,
		// giving "abc".
		if (SqliteTransferDraftCache.hasFeatureOn(transferDraft)) {
			String qrCodeEmail = null;
			if (SqliteTransferDraftCache.hasFeatureOn(transferDraft)) {
				String recipientAddress = transferDraft.recipientAddress;
				try {
					int index = recipientAddress.indexOf("#|qrCodeEmail=");
					if (index == -1) {
						Logger2.d("TransferDraftsCacheHandler",
								"getRequestMoneyDraftQRCodeEmail QR Code email info not found in draft=" + transferDraft);
					} else {
						// Skip past the marker to the value, which ends at the next "#|"
						index += 14;
						// With no closing "#|", indexOf returns -1 and substring throws. A null
						// recipientAddress throws too. Both are caught below, leaving qrCodeEmail
						// null so the superclass list is returned.
						String found = recipientAddress.substring(index, recipientAddress.indexOf("#|", index + 1));
						Logger2.d("TransferDraftsCacheHandler",
								"getRequestMoneyDraftQRCodeEmail return email=" + found + "(isNull=" + (found == null) + ")");
						qrCodeEmail = found;
					}
				} catch (Exception e) {
					Logger2.a("TransferDraftsCacheHandler", "getRequestMoneyDraftQRCodeEmail error; draft=" + transferDraft, e);
				}
			}
			if (!StringUtils.isNullOrEmpty(qrCodeEmail)) {
				email = new String[] {qrCodeEmail};
			}
		}
		// An empty or missing QR e-mail falls back to the superclass's recipients instead of
		// returning an empty array.
		return email != null ? email : super.getAdditionalEmails();
	}
	
	@Override
	public String[] getAdditionalTelephones() {
		String[] mobileNrs = null;
		// Same parsing as getAdditionalEmails with the 21-character "#|qrCodeMobileNumber="
		// marker: "x#|qrCodeMobileNumber=123#|" finds the marker at 1, reads from 22 up to 25 and
		// yields "123".
		if (SqliteTransferDraftCache.hasFeatureOn(transferDraft)) {
			String qrCodeMobNr = null;
			if (SqliteTransferDraftCache.hasFeatureOn(transferDraft)) {
				String recipientAddress = transferDraft.recipientAddress;
				GeneralUtils.logDebug("getRequestMoneyDraftQRCodeMobileNr recipientAddress=", recipientAddress, "TransferDraftsCacheHandler");
				try {
					int index = recipientAddress.indexOf("#|qrCodeMobileNumber=");
					if (index != -1) {
						// Skip past the marker to the value, which ends at the next "#|"
						index += 21;
						qrCodeMobNr = recipientAddress.substring(index, recipientAddress.indexOf("#|", index + 1));
						Logger2.d("TransferDraftsCacheHandler",
								"getRequestMoneyDraftQRCodeMobileNr return mobNr=" + qrCodeMobNr + "(isNull=" + (qrCodeMobNr == null) + ")");
					} else {
						Logger2.d("TransferDraftsCacheHandler",
								"getRequestMoneyDraftQRCodeMobileNr QR Code mob nr info not found in draft=" + transferDraft);
						qrCodeMobNr = null;
					}
				} catch (Exception e) {
					Logger2.a("TransferDraftsCacheHandler", "getRequestMoneyDraftQRCodeMobileNr error; draft=" + transferDraft, e);
					qrCodeMobNr = null;
				}
			}
			if (!StringUtils.isNullOrEmpty(qrCodeMobNr)) {
				mobileNrs = new String[] {qrCodeMobNr};
			}
		}
		// Any failure or blank number leaves mobileNrs null, so the superclass's telephones are
		// used.
		return mobileNrs != null ? mobileNrs : super.getAdditionalTelephones();
	}

	@Override
	public void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.transfShowHideDetails:
			Logger2.d("TransferDoneFragment", "onViewClicked user clicked show/hide details");
			toggleOperationDetails(detailsView, showHideDetails);
			break;		
		case R.id.transfAddContact:
			// Opens the system contact picker with request code 1.
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
			break;
		}
	}

	@Override
	public boolean hasSavedData(Bundle savedInstanceState) {
		return false;
	}

	@Override
	public void restoreArguments(Bundle savedInstances) {
		super.restoreArguments(savedInstances);
		if (savedInstances != null) {
			// These keys mirror those written by newInstance and newSavedInstance; isDraftSaved
			// defaults to false when absent, as it is for newInstance.
			draft = (TransferDraftSnapshot) savedInstances.getSerializable("transferDraft");
			draftSaved = savedInstances.getBoolean("isDraftSaved", false);
			if (savedInstances.containsKey("repeatType")) {
				repeatConfig = RecurrenceSettings.fromBundle(savedInstances);
			}
			bicSwift = savedInstances.getString("bicSwift");
			// Bundle.getDouble returns a primitive 0.0 for a missing key, so the containsKey check
			// is what keeps totalExpenses null when no value was stored.
			if (savedInstances.containsKey("totalExpenses")) {
				totalExpenses = savedInstances.getDouble("totalExpenses");
			} else {
				totalExpenses = null;
			}
		}
	}

	@Override
	public String loadData() {
		// Both ids are set only in shouldGetData, so generic content is requested only after the
		// UI has been built. The method returns null in every case.
		if (!StringUtils.isNullOrEmpty(transactionId) &&  subTransactionId != null) {
			loadGenericContent(Integer.valueOf(transactionId), subTransactionId);
		}
		return null;
	}
	
	/**
	 * Transfer/payment done, no schedule settings.
	 * @param transferDraft the transfer draft
	 * @param isDraftSaved is draft saved
	 * @param swiftBic the bic swift
	 * @param totalExpenses the total expenses determined for this SEPA (pre)transfer
	 * @param execFailed component did not execute after tries (try later)
	 * @param opSuccess Operation executed and success
	 * @param msgConclusion Operation id
	 * @return an instance of the TransferDoneFragment
	 */
	public static TransferDoneFragment newSavedInstance(Transfer transferDraft, Boolean isDraftSaved,
			String swiftBic, Double totalExpenses, Boolean execFailed, Boolean opSuccess,
			Integer msgConclusion) {
		TransferDoneFragment result = new TransferDoneFragment();
		Bundle args = new Bundle();
		args.putSerializable("transferDraft", transferDraft);
		args.putBoolean("isDraftSaved", isDraftSaved);
		args.putString("bicSwift", swiftBic);
		// putDouble unboxes totalExpenses, so it must be non-null here, as must the Boolean and
		// Integer flags. No repeat settings are stored, so a restored instance keeps repeatConfig
		// null.
		args.putDouble("totalExpenses", totalExpenses);
		args.putBoolean("hasExecFailedSTWF", execFailed);
		args.putBoolean("hasOpSuccessSTWF", opSuccess);
		args.putInt("operationId", msgConclusion);
		result.setArguments(args);
		return result;
	}

	/**
	 * Show transfer mode. Parallel, normal, ...
	 * @param rootView
	 * 		The root view of this Fragment
	 */
	public final void showTransferMode(View rootView) {
		// This reads the transferDraft field, so it must run after shouldGetData has assigned it.
		// The layout is made visible before its label is filled.
		View modeView = rootView.findViewById(R.id.transferModeLayout);
		View s = rootView.findViewById(R.id.transfTransferMode);
		modeView.setVisibility(View.VISIBLE);
		String mode;
		mode = GuiUtils.getTransferModeLabel(getResources(), transferDraft.transferMode);
		GuiUtils.setHtmlFormattedText(s.findViewById(R.id.txtTitle), R.string.operationsTransferMode);
		((TextView) s.findViewById(R.id.txtValue)).setText(StringUtils.objectToString(mode));
	}
	
}
