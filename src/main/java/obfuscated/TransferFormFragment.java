/*
 * Drives a money transfer form that serves internal transfers, transfers to other banks by IBAN,
 * and SEPA transfers (featureOn of 3), all filling one shared Transfer draft. Arguments and saved
 * state seed the draft. loadData fetches the transaction configuration, source accounts, IBAN
 * prefixes and beneficiaries. updateUI then wires each field so that its listener writes into the
 * draft and calls formatConfirmButton to enable or disable confirmation. For non-internal
 * transfers, focus changes call checkDstAccount, which loads transfer modes into the mode picker.
 * Confirm runs validateAndSimulateTransfer, whose SimulateTransferTask reports through
 * SimulationCallback, which saves the draft and opens the confirmation screen.
 */
package obfuscated;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * This Screen represents Transfers for both Other and Internal transfers
 */
public class TransferFormFragment extends BaseFragment implements
		TransactionDataProvider, AccountPagerAdapter.AccountClickListener,
		ContactAdapter.ContactPickerListener, FragmentTitleProvider,
		TransferModesAsyncTask.TransferModesListener, View.OnFocusChangeListener {

	/** Class tag for logging */
	private static final String TAG = "TransferFormFragment";

	/** Whether the screen was opened from a QR code */
	public boolean isQrCodeTransfer;

	/** The feature ON, used to identify the type of transfer */
	public int featureOn;

	/** The selected transfer draft, which contains data such as amount, source acc, etc */
	public Transfer transferDraft;

	/** List of the user's source accounts */
	public ArrayList<Account> sourceAccounts;

	/** List of the user's contacts */
	public ArrayList<Beneficiary> contacts;

	/** The last error message received from the server if there is not enough money */
	public String insufficientBalanceMsg;

	/** Transaction Id for the user's contacts */
	public String contactTransId;

	/**
	 * Flag that indicates whether the user has shared the contact details of type e-mail checked,
	 * this is important later on to add a new contact
	 */
	public boolean shareEmail;

	/**
	 * Flag that indicates whether the user has shared the contact details of type phone number
	 * checked, this is important later on to add a new contact
	 */
	public boolean sharePhoneNbr;

	/** The schedule details to initialize with */
	public RecurrenceSettings schedule;

	/** The configured IBAN prefixes to accept to the SEPA Transfer */
	public String[] ibanPrefixes;

	/** Reference to the Screen's root view, so that we do not have to call findViewById */
	public View rootView;

	/** Reference to the schedule view on screen **/
	public View scheduleView;

	/** The amount text field, so that we can get the amount later on */
	public EditText amountEditText;

	/** The edit text where the user enter the dst account of the transfer. **/
	public EditText dstAccountEditText;

	/** The text view with the information about the selected transfer mode. **/
	public TextView modeInfoText;

	/** Transaction Configuration for the DST Screen */
	public TransactionConfiguration transactionConfig;

	/** Whether to perform Transfer to an Internal or Other account */
	public boolean isInternalTransfer;

	/**
	 * Whether the beneficiary name has only valid characters
	 */
	public boolean beneficiaryNameValid = true;

	/**
	 * Whether the transfer description has only valid characters
	 */
	public boolean descriptionValid = true;

	/**
	 * Whether the transfer was just simulated, so that the next focus loss does not check the
	 * destination account again
	 */
	public boolean transferSimulated = false;

	/**
	 * Besides returning the layout, this reads the creation arguments into the draft, featureOn
	 * and isInternalTransfer fields, which shouldGetData and the setup methods read later.
	 */
	@Override
	public int getLayoutId() {

		// A missing "featureON" key reads as -1, so isSepaTransfer stays false unless a caller
		// stored 3.
		Bundle args = getArguments();
		if (args != null) {

			// newInstance never stores "draft", so the draft is null here unless a caller added
			// it; shouldGetData then builds a fresh one.
			transferDraft = (Transfer) args.getSerializable("draft");
			featureOn = args.getInt("featureON", -1);
			isInternalTransfer = args.getBoolean("isInternalTransfer");
		} else {

			// With no arguments at all, the screen falls back to the internal transfer layout and
			// rules.
			isInternalTransfer = true;
		}

		return R.layout.screen_transfer_generic;
	}

	/**
	 * Returns a new instance of the Generic Other And Internal Transfer Screen
	 * 
	 * @param isInternal whether it is an Internal or Other bank transfer
	 * @param featureON the feature ON
	 * @return the new instance of this screen.
	 */
	public static TransferFormFragment newInstance(boolean isInternal, Integer featureON) {

		TransferFormFragment fragment = new TransferFormFragment();
		Bundle args = new Bundle();
		args.putBoolean("isInternalTransfer", isInternal);

		// A null featureON is stored as -1, the same default getLayoutId uses for a missing key,
		// so both paths leave the screen non-SEPA.
		if (featureON == null) {

			args.putInt("featureON", -1);
		} else {

			args.putInt("featureON", featureON);
		}

		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Saved data is recognised only by the "transferDraft" key, the same key saveState and
	 * restoreArguments use for the draft.
	 */
	@Override
	public boolean hasSavedData(Bundle extras) {

		return extras != null
				&& extras.getSerializable("transferDraft") != null;
	}

	/**
	 * Builds or reuses the draft, runs every field setup in a fixed order, then puts the transfer
	 * mode picker in its locked NORMAL default for non-internal transfers; it always returns true
	 * after delegating to the base class.
	 */
	@Override
	public boolean shouldGetData(View rootview) {

		Logger2.debug(TAG, "createUI starting");
		ApplicationManager appManager = getSlidingActivity().getApplicationManager();

		this.rootView = rootview;

		// An existing draft wins over the creation flag: isInternalTransfer is overwritten from
		// the draft, so a restored or edited draft keeps its own transfer kind.
		if (this.transferDraft != null) {

			isInternalTransfer = transferDraft.isInternalTransfer;
			Logger2.info(TAG, "createUI with existing draft isInternalTransfer=%s featureON=%s opType=%s",
					isInternalTransfer, featureOn, transferDraft.opType);
		} else {

			String opType;
			// SEPA takes precedence over the internal flag when naming the operation; for example
			// featureOn 3 with isInternalTransfer true still yields "SepaTransfer".
			if (isSepaTransfer()) {

				opType = "SepaTransfer";
			} else {

				opType = isInternalTransfer ? "Internal transfer" : "Other bank transfer";
			}

			Logger2.info(TAG, "createUI creating draft with opType=%s", opType);
			transferDraft = new Transfer(opType);
			transferDraft.isInternalTransfer = isInternalTransfer;
			// This default currency can be replaced by setupSrcAccount, which copies the first
			// account's currency when the draft has no source account yet.
			transferDraft.currency = getString(R.string.defaultCurrency);
		}

		// modeInfoText is assigned only in this branch, so it stays null for internal transfers;
		// the later code that touches it sits on non-internal paths.
		if (!isInternalTransfer) {

			View modeView = rootView.findViewById(R.id.transfOtherDataLayout);
			modeInfoText = (TextView) rootView.findViewById(R.id.transfModeInfoTextView);
			modeView.setVisibility(View.VISIBLE);
		}

		// currentDraft is an inherited field; it must point at the draft before the setup calls
		// below, since they and the base class read it.
		currentDraft = transferDraft;
		if (isEditingDraft) {

			// When editing a draft, select its original source account
			Account draftAccount = transferDraft.sourceAccount;
			if (draftAccount != null) {

				// The cached copy of the draft's account, so the balances shown are current
				ArrayList<Account> cached = appManager.getCacheManager().getAccountsTable()
						.getAccountsByAccNumber(draftAccount.getAccountNumber());
				// Example: if the cache holds no account with the draft's number, the draft's own
				// stored copy is selected instead.
				Account sourceAccount = cached.isEmpty() ? draftAccount : cached.get(0);
				onAccountSelected(sourceAccount);
			}
		}

		// On first display sourceAccounts and contacts may not be loaded yet; updateUI repeats
		// these setups after loadData, and formatConfirmButton runs last so it sees every field's
		// state.
		setupSectionTitles();
		setupSrcAccount();
		setupDstAccount();
		setupBenefName();
		setupAmountField();
		setupBenefDescription();
		setupSchedule();
		formatConfirmButton();

		if (isInternalTransfer) {

			Logger2.debug(TAG, "formatTransferMode not in Other banks feature, doing nothing.");
		} else {

			View transferModePicker = rootView.findViewById(R.id.transferModesPicker);
			TextView transferModesTitle = (TextView) transferModePicker
					.findViewById(R.id.textHintText);
			TextView modeText = (TextView) transferModePicker.findViewById(R.id.textHintValue);

			// This set Normal as default transfer mode on Other Banks Transfer
			transferModesTitle.setText(getString(R.string.operationsTransferMode));
			String modeNormal = getString(R.string.operationsTransferModeNormal);
			ViewUtils.setTextAndColor(modeText, modeNormal, ColorResolver.resolveColor(getActivity(),
					R.color.black));
			// The draft starts in NORMAL mode with the picker locked; only onTransferModesLoaded
			// can unlock it once the destination and amount are checked.
			transferDraft.transferMode = TransferMode.NORMAL;
			setTransferModeEnabled(false);
			// Setup transfer modes list view
			View transferModesListView = rootView.findViewById(R.id.transferModesListViewLayout);
			View blurView = rootView.findViewById(R.id.blurView);

			// Setup modes popup header
			View modeHeader = rootView.findViewById(R.id.transferModesListViewHeader);

			ImageView headerImageView = (ImageView) modeHeader.findViewById(R.id.headerImage);
			TextView headerText = (TextView) modeHeader.findViewById(R.id.headerText);
			ViewUtils.setHtmlFormattedText(headerText, R.string.operationsTransferMode);
			headerText.setTextColor(getSlidingActivity().getApplicationManager().getMainColor());
			headerImageView.setColorFilter(getSlidingActivity().getApplicationManager()
					.getSecondaryColor());

			// Tapping the header image is handled by ModeInfoClickListener, which receives the
			// modes list layout and blur view it operates on.
			headerImageView.setOnClickListener(new ModeInfoClickListener(this,
					getSlidingActivity(), transferModesListView, blurView));
		}

		if (isInternalTransfer) {

			Logger2.debug(TAG, "formatTransfModeInfo not in Other banks feature, doing nothing.");
		} else {

			// Re-applies the current info text only to change its colour to the secondary colour.
			ViewUtils.setTextAndColor(
					modeInfoText,
					modeInfoText.getText().toString(),
					getSlidingActivity().getApplicationManager().getSecondaryColor());
		}

		// The base class is called last, after rootView and the draft are set.
		super.shouldGetData(rootView);
		Logger2.debug(TAG, "createUI done");
		return true;
	}

	/**
	 * Restores the draft and the editing and QR flags from a saved bundle; a missing QR flag reads
	 * as false.
	 */
	@Override
	public void restoreArguments(Bundle outStateValue) {

		super.restoreArguments(outStateValue);

		if (outStateValue != null) {

			transferDraft = (Transfer) outStateValue
					.getSerializable("transferDraft");
			isEditingDraft = outStateValue.getBoolean("isEditingDraft");
			isQrCodeTransfer = outStateValue.getBoolean("isQRCodeTransfer", false);
		}
	}

	/**
	 * Mirrors saveState key for key; a null inState is not handled here.
	 */
	@Override
	public void restoreInstanceState(Bundle inState) {

		super.restoreInstanceState(inState);

		transferDraft = (Transfer) inState
				.getSerializable("transferDraft");
		insufficientBalanceMsg = inState
				.getString("insufficientBalanceErrorMsg");
		contactTransId = inState.getString("contactTransId");
		shareEmail = inState.getBoolean("shareEmail");
		sharePhoneNbr = inState.getBoolean("sharePhoneNbr");

		// A schedule is rebuilt only when the bundle holds "repeatType", the same test
		// onFragmentDataReceived uses for schedule results.
		if (inState.containsKey("repeatType")) {

			schedule = RecurrenceSettings.fromBundle(inState);
		}

		// When the key is absent the current ibanPrefixes value is kept rather than cleared.
		if (inState.containsKey("ibanPrefixesToAccept")) {

			ibanPrefixes = inState.getStringArray("ibanPrefixesToAccept");
		}

		Logger2.debug(TAG, "restoreInstanceState transferDraft=%s insufficientBalanceErrorMsg=%s contactTransId=%s shareEmail=%s sharePhoneNbr=%s transferSchedule=%s ibanPrefixesToAccept=%s",
				transferDraft, insufficientBalanceMsg, contactTransId,
				shareEmail, sharePhoneNbr, schedule, ResponseUtils.arrayLength(ibanPrefixes));
	}

	/**
	 * The schedule and IBAN prefixes are written only when present. For example, a null or empty
	 * prefix array leaves the key out, so restoreInstanceState does not touch ibanPrefixes.
	 */
	@Override
	public void saveState(Bundle outState) {

		super.saveState(outState);
		outState.putSerializable("transferDraft", transferDraft);
		outState.putString("insufficientBalanceErrorMsg", insufficientBalanceMsg);
		outState.putString("contactTransId", contactTransId);
		outState.putBoolean("shareEmail", shareEmail);
		outState.putBoolean("sharePhoneNbr", sharePhoneNbr);

		if (schedule != null) {

			schedule.toBundle(outState);
		}

		if (ResponseUtils.arrayLength(ibanPrefixes) > 0) {

			outState.putStringArray("ibanPrefixesToAccept", ibanPrefixes);
		}

		Logger2.debug(TAG, "saveInstanceState outState=%s", outState);
	}

	/**
	 * Setups the account selector
	 */
	public final void setupSrcAccount() {

		// The selector is wired even when the list is empty or not yet loaded, so the view is
		// ready before data arrives.
		View srcAccView = rootView.findViewById(R.id.transfSrcAcc);
		ViewUtils.addAccountSelectorLogic(getSlidingActivity(), srcAccView, sourceAccounts,
				rootView, transferDraft.sourceAccount, this);

		// With no accounts the draft is left untouched, so its source account may stay null and
		// the confirm button stays disabled.
		if (ResponseUtils.isListEmpty(sourceAccounts)) {

			Logger2.info(TAG, "formatSrcAccount there are no source accounts, doing nothing.");
			return;
		}

		// loadData moves the main account to the front via selectMainAccount, so this default is
		// the main account when there is one. The draft's currency follows the chosen account.
		if (transferDraft.sourceAccount == null) {

			// If there is no account on the draft, select the first by default
			Account defaultAccount = sourceAccounts.get(0);
			Logger2.info(TAG, "formatSrcAccount draft's source account is null, so setting src acc=%s",
					defaultAccount.getAccountNumber());

			transferDraft.sourceAccount = defaultAccount;
			transferDraft.currency = defaultAccount.getCurrency();
		}
	}

	/**
	 * Setups the section titles
	 */
	public void setupSectionTitles() {

		// Every section title is tinted with the main colour; the "other data" section exists only
		// for non-internal transfers.
		ApplicationManager appManager = getSlidingActivity().getApplicationManager();

		TextView srcAccTitle = (TextView) rootView.findViewById(R.id.transfSrcAccSection);
		int mainColor = appManager.getMainColor();
		ViewUtils.setTextResourceAndColor(srcAccTitle, R.string.operationsTransferSectionSrcAcc,
				mainColor);

		ViewUtils.setTextResourceAndColor(rootView.findViewById(R.id.transfDetSection),
				R.string.operationsTransferSectionTransfDet, mainColor);

		ViewUtils.setTextResourceAndColor(rootView.findViewById(R.id.transfBenefDetSection),
				R.string.operationsTransferSectionBenefDet, mainColor);

		if (!isInternalTransfer) {

			ViewUtils.setTextResourceAndColor(rootView.findViewById(R.id.transfOtherDataSection),
					R.string.operationsTransferSectionOtherData, mainColor);
		}
	}

	/**
	 * Setups the destination account logic, including clicks on the picture
	 */
	public final void setupDstAccount() {

		// Configures the destination field in one of three shapes: SEPA uses the SEPA IBAN length
		// and alphanumeric input; internal uses the account number length and numeric input;
		// other-bank uses the national IBAN length plus an enforced prefix.
		final SlidingMenusActivity activity = getSlidingActivity();
		View dstAccView = rootView.findViewById(R.id.transfDstAcc);
		LinearLayout accountLayout = (LinearLayout) dstAccView
				.findViewById(R.id.editableTextHintLayout);
		LinearLayout beneficiaryLayout = (LinearLayout) rootView.findViewById(R.id.transfBenefName);
		final EditText beneficiaryName = (EditText) beneficiaryLayout
				.findViewById(R.id.editableTextHintValue);
		// The title provider is passed only for non-internal transfers; internal transfers pass
		// null.
		final FragmentTitleProvider title = isInternalTransfer ? null : TransferFormFragment.this;
		dstAccountEditText = (EditText) accountLayout.findViewById(R.id.editableTextHintValue);
		String format = "editableAlphaNumeric";
		int maxLength;
		String text;

		if (isSepaTransfer()) {

			maxLength = getResources().getInteger(R.integer.accountIBANSEPASize);
			text = getString(R.string.transferSepaIBAN);
		} else {

			if (transferDraft.isInternalTransfer) {

				maxLength = getResources().getInteger(R.integer.accountNumberMaxSize);
				text = getString(R.string.operationsHintAccNbr);
				format = "editableNumeric";
			} else {

				maxLength = getResources().getInteger(R.integer.accountIBANSize);
				text = getString(R.string.operationsHintIban);
			}
		}

		// The prefix is null for internal and SEPA transfers, and the listener reads it only under
		// the non-internal, non-SEPA condition, so it is never dereferenced while null.
		final String accountIBANPrefix = (transferDraft.isInternalTransfer || isSepaTransfer()) ? null : getSlidingActivity()
				.getString(R.string.accountIBANPrefix);

		ViewUtils.setupEditableFieldFull(getSlidingActivity(), format, accountLayout, text,
				maxLength, maxLength, accountIBANPrefix, true, new AmountChangeListener() {

					@Override
					public void onValueChanged(String newVal) {

						// For other-bank transfers, any non-empty value that does not start with
						// the prefix (after upper-casing the input) is rewritten to carry it.
						if (!transferDraft.isInternalTransfer && !isSepaTransfer()) {
							if (!TextUtils.isEmpty(newVal) && !newVal.toUpperCase().startsWith(accountIBANPrefix)) {

								// The check runs here only when the field lacks focus and an
								// amount exists; while the user types, onFocusChange triggers it
								// when focus leaves.
								if (!dstAccountEditText.hasFocus()) {
									if (amountEditText.getText() != null
											&& !StringUtils.isNullOrEmpty(amountEditText.getText()
											.toString())) {
										checkDstAccount();
									}
								}

								// Setting the text notifies this listener again with the prefixed value
								if (TextUtils.isDigitsOnly(newVal)) {

									dstAccountEditText.setText(accountIBANPrefix + newVal);
									dstAccountEditText.setSelection(dstAccountEditText.getText()
											.length());
									return;
								} else if (newVal.length() <= accountIBANPrefix.length()) {

									dstAccountEditText.setText(accountIBANPrefix);
									dstAccountEditText.setSelection(dstAccountEditText.getText()
											.length());
									return;
								} else {

									newVal = new StringBuilder().append(accountIBANPrefix).append(newVal).toString();
									dstAccountEditText.setText(newVal);
									dstAccountEditText.setSelection(dstAccountEditText.getText()
											.length());
								}
							}
						} else {

							// SEPA values are never rewritten; they only trigger the transfer mode
							// check when the field has lost focus and an amount exists.
							if (isSepaTransfer() && !TextUtils.isEmpty(newVal)) {
								if (!dstAccountEditText.hasFocus()) {
									if (amountEditText.getText() != null
											&& !StringUtils.isNullOrEmpty(amountEditText.getText()
											.toString())) {
										checkDstAccount();
									}
								}
							}
						}

						Logger2.debug(TAG, "onValueChanged dst acc changed to newVal=%s", newVal);
						// Each call that does not return early stores the value and re-evaluates
						// the confirm button, so the button tracks every accepted edit.
						transferDraft.destinationAccountNumber = newVal;
						formatConfirmButton();
					}

					// The beneficiary name is cleared only when the destination came from a
					// contact, so a name the user typed survives clearing the account field.
					@Override
					public void onClearText() {

						Logger2.debug(TAG, "onClearText setting dst acc to empty string");

						if (transferDraft.associatedContact != null) {

							beneficiaryName.setText("");
						}

						transferDraft.associatedContact = null;
						transferDraft.destinationAccountNumber = null;
						formatConfirmButton();
					}
				}, title, this);

		boolean transfer = isSepaTransfer();
		// The contact picker receives the SEPA flag; picks come back through onContactClick.
		ViewUtils.addContactSelectorLogic(activity, rootView, dstAccView, contacts, this, transfer);

		// The field is prefilled from the draft only when editing a draft or coming from a QR
		// code; otherwise it starts empty.
		if (isEditingDraft || isQrCodeTransfer) {
			dstAccountEditText.setText(transferDraft.destinationAccountNumber);
		}
	}

	@Override
	public void onContactClick(final Beneficiary contact) {

		// A null contact leaves the draft and fields unchanged.
		if (contact == null) {
			Logger2.info(TAG, "onContactClick received null contact, doing nothing.");
			return;
		}

		// beneficiarySelected is inherited; onEditComplete reads it once to skip the focus jump
		// after a pick, then resets it.
		beneficiarySelected = true;
		final String rawAccount = ContactsManager.getDetailValue(
				getSlidingActivity(), contact, contactTransId);
		final String beneficiaryName = contact.getBeneficiaryName() != null ? contact.getBeneficiaryName() : "";

		String parsedAccount = rawAccount;
		// For internal transfers the contact's stored value goes through stripLeadingZeros before
		// use; other kinds keep it as stored.
		if (transferDraft.isInternalTransfer) {

			parsedAccount = StringUtils.stripLeadingZeros(rawAccount);
		}

		// The draft is updated before the field text, and associatedContact marks the destination
		// as coming from a contact, which onClearText and SimulateTransferTask rely on.
		transferDraft.destinationAccountNumber = parsedAccount;
		transferDraft.associatedContact = contact;
		Logger2.info(TAG, "onContactClick user selected contact=%s value=%s", beneficiaryName, parsedAccount);

		View dstAccView = rootView.findViewById(R.id.transfDstAcc);
		EditText dstAccText = (EditText) dstAccView.findViewById(R.id.editableTextHintValue);
		dstAccText.setText(parsedAccount);

		// Validate beneficiary name
		View beneficiaryView = rootView.findViewById(R.id.transfBenefName);
		EditText beneficiaryText = (EditText) beneficiaryView
				.findViewById(R.id.editableTextHintValue);
		LinearLayout transferInvalidChar = (LinearLayout) rootView
				.findViewById(R.id.invalidCharactersBenefName);
		beneficiaryText.setText(beneficiaryName);
		// Applies the same validity rule as the name field's own listener: a valid name hides the
		// warning and resets the background, an invalid one shows the warning and blocks
		// confirmation through beneficiaryNameValid.
		if (StringUtils.isValidText(beneficiaryName)) {

			beneficiaryNameValid = true;
			ViewUtils.setVisibleIf(false, transferInvalidChar);
			beneficiaryView.setBackgroundColor(getSlidingActivity().getResources().getColor(R.color.operationFieldBg));
		} else {

			beneficiaryNameValid = false;
			ViewUtils.setVisibleIf(true, transferInvalidChar);
		}

		formatConfirmButton();
	}

	/**
	 * Setups the beneficiary's name field
	 */
	public final void setupBenefName() {

		// Builds the invalid-characters warning as the beneficiary message, a space, then a bold
		// underlined link text; tapping it opens the help PDF through onViewClicked.
		LinearLayout beneficiaryNameContainer = (LinearLayout) rootView
				.findViewById(R.id.transfBenefName);

		final LinearLayout transferInvalidChar = (LinearLayout) rootView
				.findViewById(R.id.invalidCharactersBenefName);

		TextView invalidCharMessage = (TextView) transferInvalidChar
				.findViewById(R.id.itemText);

		SpannableStringBuilder builder = new SpannableStringBuilder();

		String firstPart = getString(R.string.invalid_characters_beneficiary_msg);
		builder.append(firstPart);

		builder.append(" ");

		String secondPart = getString(R.string.invalid_characters_msg_bold_underline);
		SpannableString spannableString = new SpannableString(secondPart);

		StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
		UnderlineSpan underlineSpan = new UnderlineSpan();

		spannableString.setSpan(underlineSpan, 0, spannableString.length() - 1, 0);
		spannableString.setSpan(boldSpan, 0, spannableString.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		invalidCharMessage.setText(builder.append(spannableString));

		final TextView finalTextView = invalidCharMessage;

		finalTextView.setTextColor(getSlidingActivity().getApplicationManager().getMainColor());
		// Clicks land in onViewClicked under the invalidCharactersBenefName case.
		transferInvalidChar.setOnClickListener(this);

		EditText beneficiaryNameValue = (EditText) beneficiaryNameContainer
				.findViewById(R.id.editableTextHintValue);

		final String beneficiaryHint = getString(R.string.operationsHintBenefName);
		final int beneficiaryLength = getResources().getInteger(R.integer.transfersRcptNameMaxLength);

		// Both onTextChanged and onError store a valid name and replace an invalid one with an
		// empty string, so the draft never carries a name that failed isValidText.
		ViewUtils.setupTextHintField(getSlidingActivity(), beneficiaryNameContainer,
				transferInvalidChar,
				beneficiaryHint, beneficiaryLength, beneficiaryNameValue,
				new TextChangeListener() {

					@Override
					public void onTextChanged(String newVal) {

						Logger2.debug(TAG, "onValueChanged benef name changed to newVal=%s", newVal);
						if (StringUtils.isValidText(newVal)) {

							beneficiaryNameValid = true;
							transferDraft.recipientName = newVal;
							ViewUtils.setVisibleIf(false, transferInvalidChar);
						} else {

							beneficiaryNameValid = false;
							ViewUtils.setVisibleIf(true, transferInvalidChar);
							transferDraft.recipientName = "";
						}

						formatConfirmButton();
					}

					@Override
					public void onDismiss() {

						Logger2.debug(TAG, "onClearText setting benef name to empty string");
						formatConfirmButton();
					}

					@Override
					public void onError(String val) {

						if (StringUtils.isValidText(val)) {

							beneficiaryNameValid = true;
							ViewUtils.setVisibleIf(false, transferInvalidChar);
							transferDraft.recipientName = val;
						} else {

							beneficiaryNameValid = false;
							ViewUtils.setVisibleIf(true, transferInvalidChar);
							transferDraft.recipientName = "";
						}

						formatConfirmButton();
					}
				}, this);

		// When editing, a non-empty contact name is preferred over recipientName. Example: a
		// contact with an empty name and recipientName "Ann" shows "Ann"; with both empty the
		// field shows "".
		if (isEditingDraft) {

			boolean contactHasNoName = transferDraft.associatedContact == null
					|| StringUtils.isNullOrEmpty(transferDraft.associatedContact.getBeneficiaryName());
			String benefName;

			if (contactHasNoName) {

				benefName = StringUtils.isNullOrEmpty(transferDraft.recipientName) ? ""
						: transferDraft.recipientName;
			} else {

				benefName = transferDraft.associatedContact.getBeneficiaryName();
			}

			beneficiaryNameValue.setText(benefName);
		}
	}

	/**
	 * Build the transfer disclaimer text depending on the type of transfer (External or internal)
	 * 
	 * @param text the transfer disclaimer text
	 * @return the transfer disclaimer text to be presented on the screen
	 */
	public String buildDisclaimerText(String text) {

		// Returns null for null or empty input; otherwise it appends a mode disclaimer after a
		// blank line. Because of the else-if, the SEPA text is added only when the draft is marked
		// internal, while any non-internal draft gets the external text.
		if (!(StringUtils.isNullOrEmpty(text))) {

			StringBuilder disclaimerBuilder = new StringBuilder(text);

			if (!transferDraft.isInternalTransfer) {

				disclaimerBuilder.append("\n\n");
				disclaimerBuilder.append(getString(R.string.transferExternalTransferModeDisclaimer));
			} else if (isSepaTransfer()) {

				disclaimerBuilder.append("\n\n");
				disclaimerBuilder.append(getString(R.string.transferExternalSepaTransferModeDisclaimer));
			}

			return disclaimerBuilder.toString();
		}

		return null;
	}

	/**
	 * Setups the transfer disclaimer, based on the Input1 label returned by the server, or in the
	 * default localization
	 */
	public void setupTransferDisclaimer() {

		// The server text for "Input 1" is used first; failing that, the draft's disclaimer (set
		// in loadData from the price label); failing that, a localized default chosen by transfer
		// kind, which is stored in the draft so later calls reuse it.
		View disclaimerLayout = rootView.findViewById(R.id.transfDisclaimer);
		String input1To = ViewUtils.getDisclaimerAndGoTo(getSlidingActivity(), disclaimerLayout,
				operationConfig, "Input 1", getHeaderTitle());
		String disclaimerText = buildDisclaimerText(input1To);

		if (StringUtils.isNullOrEmpty(disclaimerText)) {

			if (StringUtils.isNullOrEmpty(transferDraft.disclaimer)) {

				String disclaimer = transferDraft.isInternalTransfer
						? getString(R.string.transfersInternalDefaultDisclaimer)
						: getString(R.string.transfersExternalDefaultDisclaimer);
				transferDraft.disclaimer = buildDisclaimerText(disclaimer);
			}

			disclaimerText = transferDraft.disclaimer;
		}

		TextView disclaimerTextView = (TextView) disclaimerLayout.findViewById(R.id.DisclaimerTextViewText);
		disclaimerTextView.setText(StringUtils.toDisplayText((Object) disclaimerText));
	}

	/**
	 * Setups the transfer prevention disclaimer
	 */
	public void setupPreventionDisclaimer() {

		// Joins the two prevention texts with an HTML line break, adds the schedule notice after a
		// blank HTML line when a schedule is set, and renders the result as HTML.
		View preventDisclaimerView = rootView.findViewById(R.id.transfDisclaimerPrevention);

		String disclaimerText = getString(R.string.transfersPreventDisclaimer);
		String disclaimer2Text = getString(R.string.transfersPreventDisclaimer2);
		disclaimerText = StringUtils.appendIfNotEmpty(disclaimerText, disclaimer2Text, "<br/>");

		if (schedule != null) {

			String scheduleDisclaimer = getString(R.string.scheduleInfoDisclaimer);
			disclaimerText = StringUtils.appendIfNotEmpty(disclaimerText, scheduleDisclaimer, "<br/><br/>");
		}

		View disclaimerTextView = preventDisclaimerView.findViewById(R.id.DisclaimerTextViewText);
		ViewUtils.setHtmlText(disclaimerTextView, StringUtils.toDisplayText((Object) disclaimerText));
	}

	/**
	 * Setups the amount field
	 */
	public final void setupAmountField() {

		// The amount field passes the title provider only for non-internal transfers.
		View amountView = rootView.findViewById(R.id.transfAmount);
		amountEditText = (EditText) amountView.findViewById(R.id.editableTextHintValue);
		FragmentTitleProvider title = isInternalTransfer ? null : TransferFormFragment.this;
		String label = getString(R.string.operationsHintAmount);

		int maxLength = getResources().getInteger(R.integer.amountMaximumLength);
		ViewUtils.setupEditableFieldWithHintFocus(getSlidingActivity(), "editableAmount",
				amountView, label, maxLength, null, new AmountChangeListener() {

					@Override
					public void onValueChanged(String newVal) {

						Logger2.debug(TAG, "onValueChanged amount changed to newVal=%s", newVal);
						// Each edit is parsed straight into the draft; formatConfirmButton then
						// treats 0 or less as invalid.
						double doubleAmount = StringUtils.parseAmountToDouble(newVal);

						transferDraft.amount = doubleAmount;
						formatConfirmButton();
					}

					@Override
					public void onClearText() {
						Logger2.debug(TAG, "onClearText setting amount to empty string");
						// Clearing stores 0.0 rather than null, which disables the confirm button.
						transferDraft.amount = 0.0;
						formatConfirmButton();
					}
				}, title, this);

		// Prefill uses two decimals, and only when editing a draft or coming from a QR code.
		if (isEditingDraft || isQrCodeTransfer) {
			String formattedAmount = StringUtils.formatAmountTwoDecimals(transferDraft.amount);
			amountEditText.setText(formattedAmount);
		}
	}

	/**
	 * Validates the data and executes the simulate operation asynchronous task
	 */
	public void validateAndSimulateTransfer() {

		// Checks run in a fixed order: source account, destination, amount, minimum, maximum, then
		// balance. The first failure shows its alert and stops. Passing all of them starts the
		// simulation, or fakes a successful one when offline.
		Logger2.info(TAG, "validateAndSimulateTransfer user clicked confirm, performing validations...");

		final SlidingMenusActivity activity = getSlidingActivity();

		// Validate the source account
		ApplicationManager appManager = getSlidingActivity().getApplicationManager();
		boolean validSrcAccount = transferDraft.sourceAccount != null;
		// A null or zero amount is invalid; for example 0.0 from a cleared field fails here.
		boolean validAmount = transferDraft.amount != null && transferDraft.amount > 0;

		boolean validDstAccount;
		if (isSepaTransfer()) {

			// Validate IBAN;
			String iban = transferDraft.destinationAccountNumber.replace(" ", "").toUpperCase();
			int ibanPrefixesLength = ResponseUtils.arrayLength(ibanPrefixes);
			// With prefixes configured, the IBAN (spaces removed, upper-cased) must start with one
			// of them. Example: prefixes ["XX","YY"] accept "yy12 34" as "YY1234". With no
			// prefixes configured, every SEPA destination is rejected.
			if (ibanPrefixesLength > 0) {

				validDstAccount = false;
				for (String prefix : ibanPrefixes) {

					if (iban.startsWith(prefix)) {

						validDstAccount = true;
						break;
					}
				}

				Logger2.info(TAG, "validateAndSimulateTransfer IBAN transf iban=%s validDstAccount=%s ibanPrefixesToAccept=%s",
						iban, validDstAccount, StringUtils.joinWithSpaces(ibanPrefixes));
			} else {

				validDstAccount = false;
			}
		} else {

			// Internal accounts go to AccountUtils.validateAccountNumber. Other-bank IBANs must
			// start with the national prefix and also pass IbanValidator.
			if (transferDraft.isInternalTransfer) {

				validDstAccount = AccountUtils.validateAccountNumber(activity,
						transferDraft.isInternalTransfer, transferDraft.destinationAccountNumber);
			} else {

				String iban = transferDraft.destinationAccountNumber.replace(" ", "").toUpperCase();

				Logger2.info(TAG, "validateAndSimulateTransfer IBAN transf iban=%s", iban);
				String accountIBANPrefix = getString(R.string.accountIBANPrefix);
				if (iban.startsWith(accountIBANPrefix)) {

					validDstAccount = IbanValidator.isValidIban(iban);
				} else {

					Logger2.info(TAG, "validateAndSimulateTransfer IBAN does not start with %s",
							accountIBANPrefix);
					validDstAccount = false;
				}
			}
		}

		Logger2.info(TAG, "validateAndSimulateTransfer valid src account=%s valid amount=%s valid dst acc=%s",
				validSrcAccount, validAmount, validDstAccount);

		if (!validSrcAccount) {

			Logger2.info(TAG, "validateAndSimulateTransfer the source account is invalid, displaying error msg...");
			activity.showAlert(null, getString(R.string.transfersInvalidSrcAccount));
			return;
		}

		if (!validDstAccount) {

			Logger2.info(TAG,
					"validateAndSimulateTransfer the destination account is invalid, displaying error msg...");
			// Other Bank number

			if (!transferDraft.isInternalTransfer) {
				activity.showAlert(null, getString(R.string.transfersInvalidDstIban));
			} else {

				activity.showAlert(null, getString(R.string.transfersInvalidDstAccount));
			}

			return;
		}

		if (!validAmount) {

			Logger2.info(TAG,
					"validateAndSimulateTransfer the inserted amount is invalid, displaying error msg...");
			activity.showAlert(null, getString(R.string.transfersInvalidAmount));
			return;
		}

		if (transferDraft.amount == null) {

			// Should not be possible because we validate the amount earlier
			transferDraft.amount = 0.0;
		}

		double amountToTransfer = transferDraft.amount;
		// A limit applies only when it is positive, so 0 disables it. Example: minimum 10 and
		// amount 5 fails. The error code is used as a string resource id, with the generic error
		// text as fallback.
		if (getMinAmount() > 0 && transferDraft.amount < getMinAmount()) {

			Logger2.info(TAG, "validateAndSimulateTransfer Attempted to do a transfer with amount=%s when the minimum amount required is %s",
					transferDraft.amount, getMinAmount());

			int errorCode = getMinAmountErrorCode().intValue();
			int errorCodeTextID = Integer.valueOf(errorCode).intValue();
			int defaultTextID = R.string.accountsGenericErrorText;
			String errorMsg = StringUtils.resolveValueForId(activity, errorCodeTextID, getString(defaultTextID));
			activity.showAlert(null, errorMsg);
			return;
		}

		// Same rule for the maximum: with a maximum of 1000, an amount of 1500 fails, and a
		// maximum of 0 allows any amount.
		if (getMaxAmount() > 0 && transferDraft.amount > getMaxAmount()) {

			Logger2.info(TAG, "validateAndSimulateTransfer Attempted to do a transfer with amount=%s when the maximum amount allowed is %s",
					transferDraft.amount, getMaxAmount());

			int errorCode = getMaxAmountErrorCode().intValue();
			int errorCodeTextID = Integer.valueOf(errorCode).intValue();
			int defaultTextID = R.string.accountsGenericErrorText;
			String errorMsg = StringUtils.resolveValueForId(activity, errorCodeTextID, getString(defaultTextID));
			activity.showAlert(null, errorMsg);
			return;
		}

		// The balance is parsed from the account's string value; a transfer above it is not
		// rejected outright but depends on whether a server message exists.
		String accountBalance = transferDraft.sourceAccount.getBalance();
		double balanceDouble = Double.parseDouble(accountBalance);

		if (balanceDouble < amountToTransfer) {

			Logger2.info(TAG, "balance(%s) is insufficient to make transfer(%s)",
					balanceDouble, amountToTransfer);

			// When loadData found a server message for insufficient balance, the user must
			// confirm. "Yes" starts the simulation directly with execute rather than executeTask,
			// and "No" has no action.
			if (!StringUtils.isNullOrEmpty(insufficientBalanceMsg)) {

				Logger2.info(TAG, "validateAndSimulateTransfer balance insufficient to make transfer, displaying error msg");
				DialogActionListener yesAction = new DialogActionListener() {

					@Override
					public void bindView(Bundle bundle, View dialogView) {

						Logger2.info(TAG, "user clicked in yes, proceeding with transfer...");
						new SimulateTransferTask(new SimulationCallback()).execute(new String[0]);
					}
				};

				String yesOption = getString(R.string.yesOption);
				String noOption = getString(R.string.noOption);
				getSlidingActivity().showAlertWithOptions(null, insufficientBalanceMsg, yesOption,
						yesAction, noOption, null, null);
				return;
			}

			// With no server message, an insufficient balance does not block the simulation.
			Logger2.info(TAG,
					"validateAndSimulateTransfer balance insufficient to make transfer, but there is no error msg, continuing...");
		}

		CommsManager executor = appManager.getTargetInfrastructure();
		Logger2.info(TAG, "validateAndSimulateTransfer User clicked confirm button srcAccount=%s dstAccount=%s amount=%s desc=%s online=%s currency=%s",
				transferDraft.sourceAccount.getAccountNumber(), transferDraft.destinationAccountNumber, amountToTransfer,
				transferDraft.description, executor.online, transferDraft.currency);
		// Offline, no request is made: simulateSuccess runs with empty reference, commission and
		// correlation id, so the confirmation screen opens at once.
		if (executor.online) {

			SimulationCallback callback = new SimulationCallback();
			executeTask(new SimulateTransferTask(callback), new String[0]);
		} else {

			Logger2.info(TAG, "validateAndSimulateTransfer app is offline, skipping simulation.");
			new SimulationCallback().simulateSuccess("", "", "", false);
		}
	}

	/**
	 * Handles results sent back to this screen: "noSchedule" removes the schedule, and
	 * "repeatType" replaces it. Either change reloads data, because loadData picks the standing
	 * order configuration whenever a schedule is set.
	 */
	@Override
	public void onFragmentDataReceived(Bundle extras) {

		super.onFragmentDataReceived(extras);

		if (extras == null) {

			return;
		}

		if (extras.getBoolean("noSchedule", false)) {

			Logger2.debug(TAG, "onFragmentDataReceived deleting schedule");
			schedule = null;
			getDataAsync();
		} else if (extras.containsKey("repeatType")) {

			Logger2.debug(TAG, "onFragmentDataReceived updating schedule");
			schedule = RecurrenceSettings.fromBundle(extras);
			getDataAsync();
		}
	}

	/**
	 * Shows the Schedule block, if the transfers scheduler feature is enabled
	 */
	public final void setupSchedule() {

		// The schedule block is shown only when the scheduler feature is on, no draft is being
		// edited, the layout contains it, and the transfer is not SEPA.
		boolean featureScheduler = getResources().getBoolean(R.bool.featureTransfersScheduler);
		if (!featureScheduler || isEditingDraft) {

			Logger2.debug(TAG, "formatSchedule not showing schedule because featureTransfersScheduler=%s isEditingDraft=%s, returning",
					featureScheduler, isEditingDraft);
			return;
		}

		// scheduleView is assigned before the SEPA check, so it is non-null for SEPA even though
		// it is not made visible; onTransferModesLoaded tests it for null.
		scheduleView = rootView.findViewById(R.id.transferSchedule);
		if (scheduleView == null) {

			Logger2.debug(TAG, "formatSchedule transferSchedule layout does not exist in this layout, returning");
			return;
		}

		if (isSepaTransfer()) {

			Logger2.debug(TAG, "formatSchedule in SEPA Transfer, not showing the transferSchedule layout, returning");
			return;
		}

		scheduleView.setVisibility(View.VISIBLE);
		ScheduleUtils.formatSchedule(schedule, scheduleView, this, TAG);
	}

	/**
	 * Called after the user clicks confirm and the simulate request completes, shows a new fragment
	 * with the result of this simulated transfer
	 */
	public class SimulationCallback {

		/**
		 * Shows the {@link TransferConfirmationFragment} with the simulate result
		 * 
		 * @param transferReference - the Reference for the transfer operation to be executed
		 * @param totalCommission - the total commission for this transfer
		 * @param transCorrId - the transaction correlation Id
		 * @param simFailedSTWF - whether the simulation failed step-up
		 */
		public final void simulateSuccess(String transferReference,
				String totalCommission, String transCorrId, boolean simFailedSTWF) {

			// Runs after a successful simulation, or directly when offline, and opens the
			// confirmation screen with the updated draft.
			Logger2.info(TAG,
					"simulateSuccess Simulate transfer successful with transferReference=%s transCorrId=%s simFailedSTWF=%s",
					transferReference, transCorrId, simFailedSTWF);

			// Credentials
			ArrayList<TransactionLabelValue> credentials = ResponseUtils
					.buildCredentialMatches(transactionConfig.getBoxElements(),
							TransferFormFragment.this);

			// The credentials come from buildCredentialMatches with this fragment as the data
			// provider, so getDataForTransaction answers each configured box element.
			transferDraft.transferReference = transferReference;
			transferDraft.transactionData = credentials;
			transferDraft.totalCommissions = totalCommission;

			// Persist the draft
			ResponseUtils.saveTransferDraft(transferDraft);
			// Set after the draft is saved so that the next focus loss in onFocusChange skips
			// checkDstAccount once; only this non-SEPA path sets it.
			TransferFormFragment.this.transferSimulated = true;

			/**
			 * The new fragment's arguments
			 */
			Bundle newFragmentExtras = new Bundle();
			// The confirmation screen receives the draft, editing and QR flags, correlation id and
			// step-up flag, plus the schedule when one is set.
			newFragmentExtras.putSerializable("transferDraft", transferDraft);
			newFragmentExtras.putBoolean("isEditingDraft", isEditingDraft);
			newFragmentExtras.putString("transactionCorrelationId", transCorrId);
			newFragmentExtras.putBoolean("isQRCodeScanning", isQrCodeTransfer);
			newFragmentExtras.putBoolean("hasSimFailedSTWF", simFailedSTWF);

			if (schedule != null) {
				schedule.toBundle(newFragmentExtras);
			}

			// The new fragment (TransferConfirmationFragment)
			TransferConfirmationFragment newFragment = new TransferConfirmationFragment();
			newFragment.setArguments(newFragmentExtras);
			getSlidingActivity().getFragmentNavigator().addContentFragment(newFragment, true);
		}

		/**
		 * Shows the {@link TransferConfirmationFragment} with the simulate result for a SEPA transfer
		 *
		 * @param bicSwift - the bank BIC Identification
		 * @param totalExpenses - the transfer total expenses
		 * @param simFailedSTWF - whether the simulation failed step-up
		 */
		public final void simulateSepaSuccess(String bicSwift, Double totalExpenses, boolean simFailedSTWF) {

			// Unlike simulateSuccess, the SEPA path stores only the credentials in the draft; the
			// BIC and expenses travel as extras instead.
			Logger2.info(TAG,
					"simulateSepaSuccess Simulate SEPA  transfer successful with bicSwift=%s totalExpenses=%s simFailedSTWF=%s",
					bicSwift, totalExpenses, simFailedSTWF);

			// Credentials
			ArrayList<TransactionLabelValue> credentials = ResponseUtils
					.buildCredentialMatches(transactionConfig.getBoxElements(),
							TransferFormFragment.this);

			transferDraft.transactionData = credentials;

			// Persist the draft
			ResponseUtils.saveTransferDraft(transferDraft);

			/**
			 * The new fragment's arguments
			 */
			Bundle newFragmentExtras = new Bundle();
			newFragmentExtras.putSerializable("transferDraft", transferDraft);
			newFragmentExtras.putBoolean("isEditingDraft", isEditingDraft);
			newFragmentExtras.putString("bicSwift", bicSwift);
			// The Double is unboxed for putDouble, so it needs a value from the response.
			newFragmentExtras.putDouble("totalExpenses", totalExpenses);
			newFragmentExtras.putBoolean("hasSimFailedSTWF", simFailedSTWF);

			// The new fragment (TransferConfirmationFragment)
			TransferConfirmationFragment newFragment = new TransferConfirmationFragment();
			newFragment.setArguments(newFragmentExtras);
			getSlidingActivity().getFragmentNavigator().addContentFragment(newFragment, true);
		}

		/**
		 * Show an alert with the error message provided by simulate operation.
		 * 
		 * @param errorMsg - Error message provided when simulate transfer was attempted
		 */
		public final void simulateError(String errorMsg) {

			// On failure only an alert is shown; the draft and form stay as they are for another
			// attempt.
			Logger2.warn(TAG, "error while simulating the transfer, showing errorMsg=%s", errorMsg);

			getSlidingActivity().showAlert(null, errorMsg);
		}
	}

	/** ASyncTask to simulate the transfer operation */
	public class SimulateTransferTask extends BaseAsyncTask {

		/** The target account number */
		public Long parsedAccountNumber;

		/** The description of the destination: the account, or the beneficiary name when known */
		public String description;

		/** Callback to be notified about the simulation result */
		public final SimulationCallback callback;

		/**
		 * Shows a loading indication while the simulation is running
		 */
		public SimulateTransferTask(SimulationCallback callback) {

			// The second argument is the same flag the constructor's doc ties to the loading
			// indication.
			super(getSlidingActivity(), true);
			this.callback = callback;
		}

		/**
		 * Turns the draft into request arguments and calls the simulate endpoint that matches the
		 * transfer kind; any exception becomes a null result for onPostExecute.
		 */
		@Override
		public Object doInBackground(Object... params) {
			PukResponse simulateResult;

			CommsManager executor = getSlidingActivity().getApplicationManager()
					.getTargetInfrastructure();

			String dstAccountNIB;
			// Internal: spaces are removed and the number is parsed as a Long target; a parse
			// failure leaves it null but still simulates, and the NIB is sent as null.
			if (transferDraft.isInternalTransfer) {

				// Internal
				dstAccountNIB = StringUtils.removeSpaces(transferDraft.destinationAccountNumber);

				try {

					parsedAccountNumber = Long.parseLong(dstAccountNIB);
				} catch (Exception e) {

					parsedAccountNumber = null;
					Logger2.info(TAG, "doInBackground error parsing dstAccNr=%s", e, dstAccountNIB);
				}

				dstAccountNIB = null;
			} else {

				// Sepa or Other
				dstAccountNIB = transferDraft.destinationAccountNumber;
				// Other-bank: the national prefix text is removed from the IBAN (replace removes
				// every occurrence), so "XX123" with prefix "XX" is sent as "123"; SEPA keeps the
				// full IBAN.
				if (!(isSepaTransfer())) {
					String accountIBANPrefix = activity.getString(R.string.accountIBANPrefix);
					if (!TextUtils.isEmpty(dstAccountNIB)) {
						dstAccountNIB = dstAccountNIB.replace(accountIBANPrefix, "");
					}
				}
			}

			// Destination description precedence: recipientName first, then the contact's name,
			// then the raw destination number. Example: contact "Ann" with an empty recipientName
			// gives "Ann".
			description = transferDraft.destinationAccountNumber;
			String benefId = null;
			if (transferDraft.associatedContact != null) {

				Beneficiary c = transferDraft.associatedContact;
				if (!StringUtils.isNullOrEmpty(c.getBeneficiaryName())) {

					description = c.getBeneficiaryName();
				}
				if (!StringUtils.isNullOrEmpty(c.getBeneficiaryId())) {

					benefId = c.getBeneficiaryId();
				}
			}

			if (!StringUtils.isNullOrEmpty(transferDraft.recipientName)) {

				description = transferDraft.recipientName;
			}

			// The draft's free-text description is sent as the source-side description, and the
			// amount is unboxed here.
			String sourceAccountDescription = transferDraft.description;
			double amountToTransfer = transferDraft.amount;

			try {

				Integer srcAccSeq = transferDraft.sourceAccount.getSequenceNumber();
				String recipientAddress = transferDraft.recipientAddress;
				String recipientName = transferDraft.recipientName;
				// SEPA uses the source account's currency as the order currency and falls back to
				// the IBAN as recipient name when none was entered; the transfer mode is sent as
				// its string form.
				if (isSepaTransfer()) {

					String orderCurrency = transferDraft.sourceAccount.getCurrency();
					if (StringUtils.isNullOrEmpty(recipientName)) {
						recipientName = dstAccountNIB;
					}

					Logger2.info(TAG,
							"doInBackground simulating SEPA transfer with srcAccSeq=%s recipientName=%s amount=%s targetAccNumber=%s targetAccountIBAN=%s description=%s orderCurrency=%s",
							srcAccSeq, recipientName, amountToTransfer, parsedAccountNumber,
							dstAccountNIB, sourceAccountDescription, orderCurrency);

					simulateResult = executor.simulateInternationalTransfer(getSlidingActivity(),
							srcAccSeq, recipientName, Double.valueOf(amountToTransfer), dstAccountNIB,
							sourceAccountDescription, orderCurrency, transferDraft.transferMode.toString());
				} else {

					Logger2.info(TAG,
							"doInBackground simulating transfer with srcAccSeq=%s targetAccNumber=%s targetAccNIB=%s srcAccDesc=%s targetAccDesc=%s amountToTransfer=%s curr=%s recName=%s recAddress=%s isInternalTransfer=%s benefId=%s",
							srcAccSeq, parsedAccountNumber, dstAccountNIB, description,
							sourceAccountDescription, amountToTransfer, transferDraft.currency,
							recipientName, recipientAddress, transferDraft.isInternalTransfer, benefId);

					// The non-SEPA call also carries the beneficiary id and the schedule, so a
					// scheduled transfer is simulated with its recurrence; the three null
					// arguments are passed as given.
					simulateResult = executor.simulateTransfer(getSlidingActivity(),
							srcAccSeq, parsedAccountNumber, dstAccountNIB, description,
							sourceAccountDescription, Double.valueOf(amountToTransfer), transferDraft.currency,
							recipientName, recipientAddress, null, null, null, benefId, schedule,
							transferDraft.transferMode.toString());
				}
			} catch (Exception e) {

				// A failure of any kind yields a null result, which onPostExecute receives as the
				// response.
				Logger2.info(TAG, "doInBackground error while simulating transfer", e);
				simulateResult = null;
			}

			return simulateResult;
		}

		@Override
		public void onPostExecute(Object result) {

			// simFailedStwf is an inherited field; the base class runs first with the response.
			PukResponse response = (PukResponse) result;
			super.onPostExecute(response);

			// The success branch also runs when simFailedStwf is set. The same value is passed on
			// as the simFailedSTWF flag.
			if (ResponseUtils.hasFlagEnabled(response) || simFailedStwf) {

				ApplicationManager appManager = getSlidingActivity().getApplicationManager();

				// The response is cast by transfer kind: SEPA expects a SepaTransferResult with
				// "BICSwift" and "TotalExpenses", and the rest expect a TransferSuccessResult.
				if (isSepaTransfer()) {

					SepaTransferResult sepaResult = (SepaTransferResult) response;
					String bicSwift = (String) sepaResult.fields.get("BICSwift");
					Double totalExpenses = AccountUtils.getDoubleValue(sepaResult.fields,
							"TotalExpenses");
					callback.simulateSepaSuccess(bicSwift, totalExpenses, simFailedStwf);
				} else {

					TransferSuccessResult transferSuccessResult = (TransferSuccessResult) response;
					Logger2.info(TAG, "onPostExecute simulate transfer successful");

					String transCorrId = "";

					// The correlation id is read only when getPinMaxAttempts returns 4; otherwise,
					// or when it is null, an empty string is passed on.
					if (appManager.getPinMaxAttempts() == 4) {
						transCorrId = transferSuccessResult.getTransactionCorrelationId() != null ? transferSuccessResult
								.getTransactionCorrelationId() : "";
					}

					// The reference and commission are read from the response fields
					// "TransferReference" and "TotComissoes" and stored in the draft by
					// simulateSuccess.
					String refNumber = (String) transferSuccessResult.fields.get("TransferReference");
					String commission = (String) transferSuccessResult.fields.get("TotComissoes");

					callback.simulateSuccess(refNumber, commission, transCorrId, simFailedStwf);
				}
			} else {

				Logger2.info(TAG, "onPostExecute simulate transfer unsuccessful");
				// The server's error message is shown when present, else the generic operation
				// error.
				callback.simulateError(ResponseUtils.getErrorMessage(response, getString(R.string.operationGenericError)));
			}
		}
	}

	/**
	 * Async task that loads external fragment to configure schedule
	 */
	public class GoToSchedulerTask extends BankingAsyncTask {

		/**
		 * Loads the standing order configuration needed by the schedule screen, then opens it.
		 */
		public GoToSchedulerTask(SlidingMenusActivity activity) {
			super(activity, true, "BankingAsyncTask");
		}

		@Override
		public Object doInBackground(Object... params) {

			String errorMsg = null;

			// Uses the same standing order ids that loadData picks when a schedule is set.
			int transID = getResources().getInteger(R.integer.standingOrderCreationTransID);
			int subTransID = getResources().getInteger(R.integer.standingOrderCreationSubTransID);

			SlidingMenusActivity activity = getSlidingActivity();
			TransactionConfiguration configuration = activity.getApplicationManager().getCacheManager()
					.getTransConfigDescsTable().getTransactionConfiguration(transID, subTransID);

			// A missing configuration becomes an error message, which onPostExecute shows through
			// updateUI instead of opening the schedule screen.
			if (configuration == null) {
				Logger2.error("GoToSchedulerFragmentTask",
						"doInBackground there is no TransactionConfiguration with transID=%s subTransId=%s",
						transID, subTransID);

				errorMsg = getString(R.string.configNotAvailable);
			} else {
				// Loads the schedule type labels from the configuration before the schedule screen
				// is shown.
				ScheduleUtils.loadTypeLabels(configuration, activity);
			}

			return errorMsg;
		}

		@Override
		public void onPostExecute(Object result) {

			String errorMsg = (String) result;
			super.onPostExecute(errorMsg);

			if (errorMsg == null) {

				// This fragment's tag is passed as dstFragmentTag, and the current schedule, if
				// any, is copied in so the schedule screen opens with it.
				String dstFragmentTag = TransferFormFragment.this.getFragmentTag();
				RecurrenceSettings transferSchedule = TransferFormFragment.this.schedule;

				ScheduleFragment scheduleFragment = new ScheduleFragment();
				Bundle newFragmentExtras = new Bundle();
				newFragmentExtras.putString("dstFragmentTag", dstFragmentTag);
				newFragmentExtras.putBoolean("showRepeatType", true);
				newFragmentExtras.putBoolean("showStartDate", true);
				newFragmentExtras.putBoolean("showEnd", true);

				if (transferSchedule != null) {
					transferSchedule.toBundle(newFragmentExtras);
				}

				scheduleFragment.setArguments(newFragmentExtras);
				getSlidingActivity().getFragmentNavigator()
						.addContentFragment(scheduleFragment, true);
			} else {

				// On error the whole form is rebuilt through updateUI, which passes the message on
				// to the base class.
				updateUI(errorMsg);
			}
		}
	}

	/**
	 * Loads the transfer modes when the destination account is a valid IBAN and an amount was
	 * entered
	 */
	public final void checkDstAccount() {

		// Requests transfer modes only when both fields are filled and the destination is a valid
		// IBAN; for non-SEPA it must also start with the national prefix.
		String dstAcc = dstAccountEditText.getText().toString();
		String amount = amountEditText.getText().toString();
		// Converts the displayed amount to a plain decimal: dots are dropped and the comma becomes
		// the decimal point, so "1.234,56" becomes "1234.56".
		amount = amount.replace(".", "");
		amount = amount.replace(",", ".");

		boolean validIban = IbanValidator.isValidIban(dstAcc);
		boolean validDstAccount;

		if (!isSepaTransfer()) {
			validDstAccount = validIban && dstAcc.startsWith(getString(R.string.accountIBANPrefix));
		} else {
			validDstAccount = validIban;
		}

		if (!StringUtils.isNullOrEmpty(dstAcc)
				&& !StringUtils.isNullOrEmpty(amount)
				&& validDstAccount) {

			String txId = ResponseUtils.getTransactionId(getContext(), transactionConfig);
			TransferModesAsyncTask task = new TransferModesAsyncTask(getSlidingActivity(), this);
			// Task arguments are passed in the order destination, amount, currency, transaction
			// id; results come back to onTransferModesLoaded or onTransferModesFailed.
			executeTask(task, new String[] { dstAcc, amount, transferDraft.currency, txId });
		}
	}

	/**
	 * Setups transfer description field, including the invalid characters message.
	 */
	public final void setupBenefDescription() {

		// Builds the description field with the same warning and validity pattern as the
		// beneficiary name, but sets descriptionValid and the draft's description.
		LinearLayout transferDescContainer = (LinearLayout) rootView.findViewById(R.id.transfDesc);

		final LinearLayout transferInvalidChar = (LinearLayout) rootView
				.findViewById(R.id.invalidCharactersTransferDesc);

		TextView invalidCharMessage = (TextView) transferInvalidChar
				.findViewById(R.id.itemText);

		String transferDescHint = getString(R.string.operationsHintDescription);
		final int transferDescLength = getResources().getInteger(R.integer.transfersDescMaxLength);

		SpannableStringBuilder builder = new SpannableStringBuilder();

		String firstPart = getString(R.string.invalid_characters_description_msg);
		builder.append(firstPart);

		builder.append(" ");

		String secondPart = getString(R.string.invalid_characters_msg_bold_underline);
		SpannableString spannableString = new SpannableString(secondPart);

		StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
		UnderlineSpan underlineSpan = new UnderlineSpan();

		spannableString.setSpan(underlineSpan, 0, spannableString.length() - 1, 0);
		spannableString.setSpan(boldSpan, 0, spannableString.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		invalidCharMessage.setText(builder.append(spannableString));

		final TextView finalTextView = invalidCharMessage;

		finalTextView.setTextColor(getSlidingActivity().getApplicationManager().getMainColor());
		// Warning clicks reach onViewClicked under the invalidCharactersTransferDesc case.
		transferInvalidChar.setOnClickListener(this);

		EditText transferDescValue = (EditText) transferDescContainer
				.findViewById(R.id.editableTextHintValue);

		// Unlike setupBenefName, the helper receives the warning's text view rather than its
		// container.
		ViewUtils.setupTextHintField(getSlidingActivity(), transferDescContainer,
				finalTextView,
				transferDescHint, transferDescLength, transferDescValue,
				new TextChangeListener() {

					@Override
					public void onTextChanged(String newVal) {

						Logger2.debug(TAG, "onValueChanged benef name changed to newVal=%s", newVal);
						// A valid description is stored; an invalid one is replaced by an empty
						// string and blocks confirmation through descriptionValid.
						if (StringUtils.isValidText(newVal)) {

							descriptionValid = true;
							ViewUtils.setVisibleIf(false, transferInvalidChar);
							transferDraft.description = newVal;
						} else {

							descriptionValid = false;
							ViewUtils.setVisibleIf(true, transferInvalidChar);
							transferDraft.description = "";
						}

						formatConfirmButton();
					}

					@Override
					public void onDismiss() {

						Logger2.debug(TAG, "onClearText setting benef name to empty string");

						formatConfirmButton();
					}

					@Override
					public void onError(String val) {

						if (StringUtils.isValidText(val)) {

							descriptionValid = true;
							ViewUtils.setVisibleIf(false, transferInvalidChar);
							transferDraft.description = val;
						} else {

							descriptionValid = false;
							ViewUtils.setVisibleIf(true, transferInvalidChar);
							transferDraft.description = "";
						}

						formatConfirmButton();
					}
				}, this);

		// When editing, the field is filled from the draft's stored description.
		if (isEditingDraft) {
			transferDescValue.setText(transferDraft.description);
		}
	}

	/**
	 * Formats the confirm button based on the emptiness status of the required fields
	 */
	public void formatConfirmButton() {

		// When editing a draft, the centre button is hidden and the right menu view acts as the
		// confirm target; otherwise the centre button is shown with the confirm label.
		Transfer transferDraft = this.transferDraft;
		View confirmButton;

		if (isEditingDraft) {

			Logger2.debug(TAG, "formatConfirmButton with isEditingDraft=true, hiding confirm button.");
			View buttonCenter = rootView.findViewById(R.id.ButtonCenter);
			buttonCenter.setVisibility(View.GONE);
			confirmButton = rootView.findViewById(R.id.rightMenuViewMain);
		} else {

			confirmButton = rootView.findViewById(R.id.ButtonCenter);
			confirmButton.setVisibility(View.VISIBLE);
			ViewUtils.setHtmlFormattedText(confirmButton, R.string.confirm);
		}

		if (transferDraft == null) {

			Logger2.info(TAG, "formatConfirmButton transferDraft is null, disabling confirm button");
			confirmButton.setEnabled(false);
			return;
		}

		double amount;
		Double tmpAmount = transferDraft.amount;
		if (tmpAmount != null) {

			amount = tmpAmount;
		} else {

			amount = 0.0;
		}

		// A null amount counts as 0 and so is invalid. The description and recipient name are
		// optional; their flags stay false and are only logged.
		boolean validAmount = amount > 0;
		boolean validDstAccount = !StringUtils.isNullOrEmpty(transferDraft.destinationAccountNumber);
		// The description and the recipient name are not required
		boolean emptyDescription = false;
		boolean emptyBenefitName = false;

		Logger2.info(
				TAG,
				"formatConfirm srcAcc=[%s] featureON=%svalidDstAcc=%s (acc=%s) amount=%s missingDesc=%s missingRcptName=%s",
				transferDraft.sourceAccount, featureOn, validDstAccount, transferDraft.destinationAccountNumber,
				transferDraft.amount, emptyDescription, emptyBenefitName);

		// The button is enabled only with a source account, a non-empty destination, an amount
		// above 0, and a valid name and description. Example: a valid form whose description has
		// bad characters stays disabled.
		if (transferDraft.sourceAccount == null || !validDstAccount || !validAmount) {

			if (transferDraft != null) {

				Logger2.info(
						TAG,
						"formatConfirm missing data: transferDraft srcAcc=%s dstAcc=%s validDstAccount=%s amount=%s validAmount=%s missingDecription=%s missingRcptName=%s",
						transferDraft.sourceAccount, transferDraft.destinationAccountNumber, validDstAccount,
						transferDraft.amount, validAmount, emptyDescription,
						emptyBenefitName);
			} else {

				Logger2.info(TAG, "formatConfirm missing data: transferDraft is null");
			}

			confirmButton.setEnabled(false);
		} else if (!beneficiaryNameValid) {

			confirmButton.setEnabled(false);
		} else if (!descriptionValid) {

			confirmButton.setEnabled(false);
		} else {

			confirmButton.setEnabled(true);
			// The click listener is attached only when enabled; an earlier listener is not removed
			// when the button is disabled again.
			confirmButton.setOnClickListener(this);
		}
	}

	@Override
	public void onTransferModesFailed() {

		// Falls back to the normal transfer mode and locks the picker
		View modePickerView = rootView.findViewById(R.id.transferModesPicker);
		TextView modeTitle = (TextView) modePickerView.findViewById(R.id.textHintText);
		TextView modeText = (TextView) modePickerView.findViewById(R.id.textHintValue);
		modeTitle.setText(getString(R.string.operationsTransferMode));
		// Removing the click listener stops the modes list from opening even if an earlier
		// onTransferModesLoaded attached one.
		modePickerView.setOnClickListener(null);
		transferDraft.transferMode = TransferMode.NORMAL;
		setTransferModeEnabled(false);
		ViewUtils.setTextAndColor(modeText, getString(R.string.operationsTransferModeNormal),
				ColorResolver.resolveColor(getActivity(), R.color.black));
	}

	@Override
	public void updateUI(String errorMsg) {

		// Rebuilds every field from the loaded data; the disclaimers are set up only here, since
		// they need the configuration from loadData.
		setupSrcAccount();
		setupDstAccount();
		setupBenefName();
		setupAmountField();
		setupBenefDescription();
		setupSchedule();
		formatConfirmButton();
		setupTransferDisclaimer();
		setupPreventionDisclaimer();

		// An edited other-bank draft already has a destination and amount, so modes are loaded
		// straight away.
		if (isEditingDraft && !isInternalTransfer) {
			checkDstAccount();
		}

		// A QR transfer arrives with its data filled in and goes straight to validation and
		// simulation without a confirm tap.
		if (isQrCodeTransfer) {
			Logger2.info(TAG, "updateUI with isQRCodeTransfer=true, going to validate/simulate the transfer.");
			validateAndSimulateTransfer();
		}

		super.updateUI(errorMsg);
	}

	/**
	 * Show or disable picker according to number of modes available
	 * 
	 * @param enabled true if picker should be enabled, false otherwise.
	 */
	public final void setTransferModeEnabled(final boolean enabled) {

		// The picker arrow shows an expand icon when enabled and a lock icon when disabled; its
		// background is cleared first so only the Glide image shows.
		View modePickerView = rootView.findViewById(R.id.transferModesPicker);
		final TextView modeText = (TextView) modePickerView.findViewById(R.id.textHintValue);
		ImageView modePickerArrow = (ImageView) modePickerView.findViewById(R.id.editableTextHintImageView);
		modePickerArrow.setBackground(null);
		modePickerView.setEnabled(enabled);
		modeText.setEnabled(enabled);
		RequestBuilder<Drawable> builder;
		if (enabled) {
			builder = Glide.with(getSlidingActivity()).load(R.drawable.ic_expand);
			builder.fitCenter();
			builder.into(modePickerArrow);
		} else {
			builder = Glide.with(getSlidingActivity()).load(R.drawable.ic_lock);
			builder.fitCenter();
			builder.into(modePickerArrow);
		}
	}

	@Override
	public void onTransferModesLoaded(ArrayList<TransferMode> modes) {

		// Every load resets the draft to NORMAL and the picker to its default text, so a mode
		// chosen before the destination or amount changed is dropped.
		final View modePickerView = rootView.findViewById(R.id.transferModesPicker);
		TextView modeTitle = (TextView) modePickerView.findViewById(R.id.textHintText);
		final TextView modeText = (TextView) modePickerView.findViewById(R.id.textHintValue);
		transferDraft.transferMode = TransferMode.NORMAL;

		// when mode picker is initialized, default values should be set with any given mode
		modeTitle.setText(getString(R.string.operationsTransferMode));
		String modeNormal = getString(R.string.operationsTransferModeNormal);
		ViewUtils.setTextAndColor(modeText, modeNormal, ColorResolver.resolveColor(getActivity(), R.color.black));
		// modeInfoText is set only for non-internal transfers, which are the only ones that call
		// checkDstAccount.
		modeInfoText.setText(getTransferModeInfo(TransferMode.NORMAL));

		final View transferModesListView = rootView.findViewById(R.id.transferModesListViewLayout);
		final ListView transferModesList = (ListView) rootView.findViewById(R.id.transferModesListView);
		final View blurView = rootView.findViewById(R.id.blurView);
		final boolean scheduling = getResources().getBoolean(R.bool.featureTransfersScheduler);

		// Only the immediate mode is available, so the schedule is hidden
		if (scheduling && modes.size() == 1 && modes.get(0) == TransferMode.IMEDIATO
				&& scheduleView != null) {
			scheduleView.setVisibility(View.GONE);
		}

		if (isSepaTransfer()) {
			// Removes only the first URGENTE entry, and changes the list it was given.
			for (int i = 0; i < modes.size(); i++) {
				if (modes.get(i) == TransferMode.URGENTE) {
					modes.remove(i);
					break;
				}
			}
		}

		// The picker is enabled only when more than one mode remains after URGENTE is removed for
		// SEPA.
		setTransferModeEnabled(modes.size() > 1);

		// The listener receives the title and text views, the list layout, the blur view and the
		// scheduler flag, and handles taps on a mode in the list.
		final TransferModeListener highlightMode = new TransferModeListener(this, modeTitle, modeText,
				transferModesListView,
				blurView, scheduling);

		modePickerView.setOnClickListener(new TransferModesClickListener(this, getSlidingActivity(),
				transferModesList, blurView,
				transferModesListView));

		ActionItemAdapter actionItemAdapter = new ActionItemAdapter(getSlidingActivity(), modes,
				7, highlightMode);

		// The list shows the remaining modes with no dividers; tapping the picker opens it through
		// TransferModesClickListener.
		transferModesList.setAdapter(actionItemAdapter);
		transferModesList.setDivider(null);
		transferModesList.setDividerHeight(0);
	}

	/**
	 * Picks the info text by the enum's position: ordinals 0, 1 and 2 give the regular, immediate
	 * and urgent texts, and any other gives an empty string. The mapping follows the declaration
	 * order of TransferMode, not the constant names.
	 */
	public final String getTransferModeInfo(final TransferMode mode) {

		switch (mode.ordinal()) {
			case 0:
				return getString(R.string.transferModesRegularTransferInfo);

			case 1:
				return getString(R.string.transferModesImmediateTransferInfo);

			case 2:
				return getString(R.string.transferModesUrgentTransferInfo);

			default:
				return "";
		}
	}

	@Override
	public void onEditComplete(int id) {

		// Right after a contact pick, one completion event is ignored and the flag is reset, so
		// focus stays where it is.
		if (beneficiarySelected) {
			Logger2.info(TAG, "onEditableMaxLengthReached user has just selected a benef from the list,  not changing editable focus.");
			beneficiarySelected = false;
			return;
		}

		View amountView = rootView.findViewById(R.id.transfAmount);
		View transf = rootView.findViewById(R.id.transfDesc);
		View dstAccountView = rootView.findViewById(R.id.transfDstAcc).findViewById(
				R.id.editableTextHintLayout);
		View beneficiaryView = rootView.findViewById(R.id.transfBenefName);

		// Focus moves in a chain: destination to beneficiary name, name to amount, amount to
		// description; any other id does nothing.
		if (id == dstAccountView.getId()) {
			dstAccountView.clearFocus();
			beneficiaryView.requestFocus();
		} else if (id == beneficiaryView.getId()) {
			beneficiaryView.clearFocus();
			amountView.requestFocus();
		} else if (id == amountView.getId()) {
			amountView.clearFocus();
			transf.requestFocus();
		}
	}

	@Override
	public String getDataForTransaction(String id) {

		CommonUtils.logErrorConcat("getDataForTransaction id=", id, TAG);

		// Answers the server's data label ids, compared case-insensitively; a null or unknown id
		// gives null.
		if (id == null) {

			Logger2.warn(TAG, "getDataForTransaction null id received, returning null");
			return null;
		}

		// Do an if-chain to know what the server is asking for
		if (id.equalsIgnoreCase(getString(R.string.transactionDataSourceAccountLabelId))) {

			Logger2.info(TAG, "getDataForTransaction returning src account=%s", transferDraft.sourceAccount.getAccountNumber());
			// The source account is read without a null check; the confirm button requires one to
			// be set.
			return transferDraft.sourceAccount.getAccountNumber();
		} else if (id.equalsIgnoreCase(getString(R.string.transactionDataNIBLabelId))) {

			Logger2.info(TAG, "getDataForTransaction returning dst account=%s", transferDraft.destinationAccountNumber);
			return transferDraft.destinationAccountNumber;
		} else if (id.equalsIgnoreCase(getString(R.string.transactionDataAmountLabelId))) {

			Logger2.info(TAG, "getDataForTransaction returning amount=%s", transferDraft.amount);
			// The amount goes through Double string concatenation, so 12.5 gives "12.5" and a null
			// amount gives "null".
			return transferDraft.amount + "";
		} else if (id.equalsIgnoreCase(getString(R.string.transactionDataSourceCurrencyLabelId))
				|| id.equalsIgnoreCase(getString(R.string.transactionDataCurrencyLabelId))) {

			Logger2.info(TAG, "getDataForTransaction returning currency=%s", transferDraft.currency);
			return transferDraft.currency;
		} else if (id.equalsIgnoreCase(getString(R.string.transactionDataTransactionIdLabelId))) {

			Logger2.info(TAG, "getDataForTransaction returning transactionId=%s", transferDraft.transactionId);
			return transferDraft.transactionId;
		}

		Logger2.warn(TAG, "getDataForTransaction error: no transaction found with id=%s", id);

		return null;
	}

	@Override
	public void onViewClicked(View view) {

		int id = view.getId();
		switch (id) {

			case R.id.ButtonCenter:

				Logger2.debug(TAG, "onViewClicked user clicked on confirm, validating operation data");
				validateAndSimulateTransfer();
				break;

			case R.id.transferSchedule:

				Logger2.debug(TAG,
						"onViewClicked user clicked Schedule Layout, running GoToSchedulerFragmentTask");
				// The schedule task is started with execute, not executeTask.
				new GoToSchedulerTask(getSlidingActivity()).execute(new Void[0]);
				break;

			case R.id.invalidCharactersBenefName:
			case R.id.invalidCharactersTransferDesc:
				final FragmentNavigator fragmentNavigator = getSlidingActivity().getFragmentNavigator();

				// Build the pdf name
				String language = ApplicationManager.getProdStringResource(getContext(),
						getResources().getString(R.string.invalid_characters_pdf_));
				// Both invalid-characters warnings open the same PDF: a language resource plus the
				// configured file name with ".pdf" appended.
				String pdf = getString(R.string.invalid_characters_pdf_name) + ".pdf";
				PdfViewerFragment pdfViewerFragment = PdfViewerFragment.newInstance(language, pdf, null);

				fragmentNavigator.addContentFragment(pdfViewerFragment, true);
				break;
			default:

				Logger2.error(TAG, "onViewClicked received click on unknown view; id=%s", id);
				break;
		}

	}

	@Override
	public void onAccountSelected(Account selectedAccount) {

		Logger2.debug(TAG, "onAccountClick user selected account=%s", selectedAccount);
		boolean accountNull = selectedAccount == null;
		if (accountNull) {

			Logger2.info(TAG, "onAccountClick received received null account, doing nothing.");
			return;
		}

		Logger2.info(TAG, "onAccountClick received source account nr=%s. Setting draft currency to src acc currency=%s",
				selectedAccount.getAccountNumber(), selectedAccount.getCurrency());
		// Only the source account changes here; the draft's currency keeps the value set in
		// shouldGetData or setupSrcAccount.
		transferDraft.sourceAccount = selectedAccount;

		Logger2.info(TAG, "onAccountClick screen has a currency selector, not setting currency as the selected acc.");

		formatConfirmButton();
	}

	/**
	 * Obtains the configurations from the server
	 * 
	 * @return - String with error message if something goes wrong, null otherwise
	 */
	@Override
	public String loadData() {

		// Returns null on success or a localized error text. It first waits for configs to load,
		// then picks ids, reads the configuration, messages, labels and prefixes, loads accounts,
		// and finally loads beneficiaries.
		String connectionException = null;
		final SlidingMenusActivity activity = getSlidingActivity();

		// Get the right transConfigID depending on the type of transfer
		ApplicationManager appManager = activity.getApplicationManager();
		appManager.waitForConfigsLoaded(TAG, "getData", true);
		int transID;
		int subTransID;
		String label;

		// Id choice takes precedence in the order schedule, SEPA, internal, external; for example
		// an internal transfer with a schedule uses the standing order ids.
		if (schedule != null) {

			transID = getResources().getInteger(R.integer.standingOrderCreationTransID);
			subTransID = getResources().getInteger(R.integer.standingOrderCreationSubTransID);

			label = "Standing Order Creation";
		} else if (isSepaTransfer()) {

			transID = getResources().getInteger(R.integer.transfersSEPATransID);
			subTransID = getResources().getInteger(R.integer.transfersSEPASubTransID);

			label = "SEPA Transfer";
		} else if (transferDraft.isInternalTransfer) {

			transID = getResources().getInteger(R.integer.transfersTransID);
			subTransID = getResources().getInteger(R.integer.transfersInternalSubTransID);

			label = "internal transfer";
		} else {

			transID = getResources().getInteger(R.integer.transfersTransID);
			subTransID = getResources().getInteger(R.integer.transfersExternalSubTransID);

			label = "external transfer";
		}

		Logger2.debug(TAG, "getData loading TransConfig for %s transID=%s subTransID=%s", label, transID,
				subTransID);

		transactionConfig = appManager.getCacheManager().getTransConfigDescsTable()
				.getTransactionConfiguration(transID, subTransID);

		// A missing configuration returns at once, before the lists below are reset or any
		// accounts are loaded.
		if (transactionConfig == null) {

			Logger2.error(TAG, "getData there is no TransactionConfiguration with transID=%s subTransId=%s",
					transID, subTransID);
			return getString(R.string.configNotAvailable);
		}

		// Get the new subtransactionID so that we can update it later
		setTransactionIds(transID, subTransID);

		// Lists and share flags are reset before every load, so a reload after a schedule change
		// starts clean.
		this.sourceAccounts = new ArrayList<Account>();
		this.contacts = new ArrayList<Beneficiary>();
		this.shareEmail = false;
		this.sharePhoneNbr = false;

		// Get insufficientBalanceErrorMsg
		String newInsufficientBalance = "";
		Context context = getSlidingActivity();
		// Takes the first generic message whose code matches the insufficient balance code; when
		// none matches the message stays empty and low balances do not prompt.
		for (DescriptionModel msg : ((ApplicationManager) context.getApplicationContext())
				.getCacheManager().getTransConfigDescsTable().getGenericMessages()) {
			if (msg.getCode().intValue() == context.getResources().getInteger(
					R.integer.insufficientBalanceErrorCode)) {
				java.util.List<BeneficiaryDetail> rawErrorMsg = msg.getText();
				newInsufficientBalance = StringUtils.getLocalizedValueFromList(context, rawErrorMsg);
				break;
			}
		}

		this.insufficientBalanceMsg = newInsufficientBalance;

		// Marking the cached data
		transactionConfiguration = transactionConfig;

		// Get text messages
		int transactionPriceLabel = Integer
				.parseInt(getString(R.string.transactionDataTransactionPriceLabelId));
		// A label matching the price id sets the draft's disclaimer through buildDisclaimerText;
		// one matching the transaction id label sets transactionId, which getDataForTransaction
		// later returns.
		for (InputFieldLabel membersVariants : transactionConfig.getLabels()) {

			// Disclaimer
			if (membersVariants.getLabelId().shortValue() == transactionPriceLabel) {

				String labelValue = membersVariants.getLabelValue();
				labelValue = StringUtils.getLocalizedValue(activity, membersVariants.getMessages());
				transferDraft.disclaimer = buildDisclaimerText(labelValue);
			}

			// Transaction ID
			else if (getString(R.string.transactionDataTransactionIdLabelId).equals(
					"" + membersVariants.getLabelId())) {

				// Update the class's required transactionId
				transferDraft.transactionId = membersVariants.getLabelValue();
			}
		}

		// SEPA prefixes come from the "list" item of the "IBANMembers" entry, split on "|"; for
		// example "XX|YY" gives ["XX","YY"]. If either is missing, ibanPrefixes becomes null and
		// every SEPA destination fails validation.
		if (isSepaTransfer()) {

			String[] ibanPrefixesToAccept = null;
			AccountSummary ibanPrefixesItem = AccountUtils.findItemByType("IBANMembers",
					transactionConfig);
			if (ibanPrefixesItem != null) {
				BoxItem ibanPrefixesBox = AccountUtils.findItemByName("list", ibanPrefixesItem);

				if (ibanPrefixesBox != null && ibanPrefixesBox.getValue() != null) {

					String values = ibanPrefixesBox.getValue();
					ibanPrefixesToAccept = values.split("\\|");
				}
			}

			this.ibanPrefixes = ibanPrefixesToAccept;
			Logger2.debug(TAG, "getData ibanPrefixesToAccept=%s",
					StringUtils.joinWithSpaces(ibanPrefixes));
		}

		Logger2.info(TAG, "getData ContactManager configured, now getting source accounts...");

		// Next get accounts from the cache

		try {

			CacheManager cacheManager = appManager.getCacheManager();
			AccountsCache accountsTable = cacheManager.getAccountsTable();
			AccountListOutput accounts;

			// Accounts come from the cache when online and cached, from the server when online
			// without cache, and from the cache when offline.
			if (appManager.getTargetInfrastructure().online
					&& cacheManager.cachedKeys.contains("AccountsListCache")) {

				accounts = accountsTable.getAccounts();
				Logger2.info(TAG, "getData accounts loaded from cache");
			} else {

				if (appManager.getTargetInfrastructure().online) {

					accounts = appManager.getTargetInfrastructure().requestAccountList(
							activity, "");
					Logger2.info(TAG, "getData got accounts from server");
				} else {

					accounts = accountsTable.getAccounts();
					Logger2.info(TAG, "getData app is in offline mode, getting accounts from cache");
				}
			}

			String curr = getString(R.string.defaultCurrency);

			// Obtaining accounts from the response.
			if (accounts == null) {

				Logger2.error(TAG, "getData from cache AccountListOutput=null");
			} else if (accounts.getAccounts() == null) {

				Logger2.error(TAG, "getData from cache AccountListOutput.accounts=null");
			} else {

				Logger2.error(TAG, "getData from cache AccountListOutput.accounts=%s",
						accounts.getAccounts().length);
				for (Account acc : accounts.getAccounts()) {

					// Validating accounts
					if (acc.getType() == null || acc.getName() == null) {

						continue;
					}

					String accUID = acc.getUid();
					boolean accOK = AccountUtils.isCurrentAccount2(acc);
					boolean currOK = curr.equalsIgnoreCase(acc.getCurrency());

					Logger2.debug(TAG, "getData acc UID=%s isNegotiable=%s sameCurrency=%s",
							accUID, accOK, currOK);
					if (accOK && currOK) {

						Logger2.debug(TAG,
								"getData adding src account nr=%s isNegotiable=%s sameCurrency=%s",
								acc.getAccountNumber(), accOK, currOK);
						sourceAccounts.add(acc);
					}
				}

				// If there is a main account, keep it at the first position
				sourceAccounts = AccountUtils
						.selectMainAccount(getSlidingActivity(), sourceAccounts);
			}
		} catch (HttpResponseException cause) {

			Logger2.info(TAG, "getData error loading transfer configs/src accounts data", cause);
			connectionException = getString(R.string.accountsConnectionErrorText);
		} catch (Exception cause) {

			Logger2.info(TAG, "getData error loading transfer configs/src accounts data", cause);
			connectionException = getString(R.string.accountsCacheDataText);
		}

		// Beneficiaries load only when the feature flag is on and a contact transaction id exists
		// for these ids; otherwise contacts stays the empty list set above.
		if (getResources().getBoolean(R.bool.featureUseBeneficiaries)) {

			// Get all the beneficiaries
			this.contactTransId = appManager.getContactManager().findContactTransactionId(transID, subTransID);

			if (this.contactTransId == null) {

				Logger2.info(TAG,
						"getData unable to get contactTransId, no contacts to display.");
			} else {

				this.contacts = AccountUtils.loadBeneficiariesForContact(
						(Activity) getSlidingActivity(), this.contactTransId);
			}
		}

		return connectionException;
	}

	@Override
	public String getFragmentTag() {
		// The same tag is handed to the schedule screen as dstFragmentTag.
		return TAG;
	}

	/**
	 * The fragment title depending on the type of transfer
	 */
	@Override
	public String getHeaderTitle() {

		int titleId;

		// The SEPA title wins over the internal flag, matching the precedence used elsewhere.
		if (isSepaTransfer()) {

			titleId = R.string.transferSepaTitle;
		} else if (isInternalTransfer) {

			titleId = R.string.operationsTransferInternal;
		} else {

			titleId = R.string.operationsTransferExternal;
		}

		Logger2.info(TAG, "getAssociatedHeaderTitle transfers screen with title=%s", getString(titleId));
		return getString(titleId);
	}

	/**
	 * Returns whether it is a SEPA types transfer.
	 * 
	 * @return {@code true} when it's a SEPA transfer (feature ON 3), {@code false} otherwise
	 */
	public final boolean isSepaTransfer() {
		// featureOn is assigned in this class only by getLayoutId, from the creation arguments.
		return featureOn == 3;
	}

	/**
	 * For non-internal transfers, any field reporting loss of focus triggers the destination check
	 * unless a simulation just finished. The flag is then cleared, so only the first focus event
	 * after simulateSuccess is skipped.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// If transfer to other bank, check the destination account when a field loses focus
		if (!isInternalTransfer
				&& !hasFocus
				&& dstAccountEditText.getText() != null
				&& amountEditText.getText() != null
				&& !transferSimulated) {

			checkDstAccount();
		}

		if (transferSimulated) {

			transferSimulated = false;
		}
	}
}
