/*
 * Shows one account's details as labeled list rows, picking current, card, time-deposit or
 * loan-against-securities details in that order of precedence. shouldGetData wires the bottom Send
 * button, for current accounts only, to share the number, NIB, IBAN and SWIFT as plain text
 * through a chooser. It also builds the two disclaimer text views before handing control to the
 * base class. loadData fills rows through the base class helpers, and for loan-against-securities
 * it appends the disclaimer kept by loadSecuritiesDetailsView as a list footer. For current
 * accounts a context menu with one Copy item is registered on resume and unregistered on pause; it
 * puts the tapped row's value on the clipboard.
 */
package obfuscated;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.BankingTextView;

/**
 * A fragment that shows the details of one account. Which details are shown depends on the kind of details present for the account.
 */
public class AccountDetailsFragment extends AccountDetailFragment
{
	/**
	 * Used both as the log tag and as the value returned by getFragmentTag.
	 */
	public static final String TAG = AccountDetailsFragment.class.getSimpleName();

	/**
	 * Both views are replaced by a new instance on every load call; only securitiesDetailsView is
	 * later attached, as the list footer in loadData.
	 */
	public BankingTextView loanDetailsView, securitiesDetailsView;

	/**
	 * Set in shouldGetData and read by the loan-against-securities branch of loadData, so it stays
	 * null until shouldGetData has run.
	 */
	public ApplicationManager appManager;

	public RelativeLayout bottomMenu;

	/**
	 * Disclaimer text returned for the securities view; loadData adds the footer only when this is
	 * neither null nor empty.
	 */
	public String footerText = null;

	/**
	 * Generic content is fetched from the cached accounts table only when the
	 * featureGetGenericContent flag is on; otherwise null data is passed to getDisclaimerAndGoTo.
	 */
	public final void loadLoanDetailsView()
	{
		int mtId = getResources().getInteger(R.integer.loanAccDetailsTransID);
		OutContentResponse[] data = null;

		if (getSlidingActivity().getResources().getBoolean(R.bool.featureGetGenericContent)) {
			data = getSlidingActivity().getApplicationManager().getCacheManager().getAccountsV2Table().getGenericContent(mtId, 1);
		}

		loanDetailsView = new BankingTextView(getSlidingActivity());
		ViewUtils.getDisclaimerAndGoTo(getSlidingActivity(), loanDetailsView, data, "Input 1", getHeaderTitle());
	}

	/**
	 * Same lookup as the loan variant but with the securities transaction id, and it keeps the
	 * returned text in footerText for loadData.
	 */
	public final void loadSecuritiesDetailsView()
	{
		int mtId = getResources().getInteger(R.integer.loanSecuritiesAccountDetailsTransID);
		OutContentResponse[] data = null;

		if (getSlidingActivity().getResources().getBoolean(R.bool.featureGetGenericContent)) {
			data = getSlidingActivity().getApplicationManager().getCacheManager().getAccountsV2Table().getGenericContent(mtId, 1);
		}

		securitiesDetailsView = new BankingTextView(getSlidingActivity());
		// Overwrites footerText on each call, so a later call can clear a footer text set by an
		// earlier one.
		footerText = ViewUtils.getDisclaimerAndGoTo(getSlidingActivity(), securitiesDetailsView, data, "Input 1", getHeaderTitle());
	}

	@Override
	public boolean shouldGetData(View view)
	{
		// Caches the application manager for later use by loadData.
		appManager = getSlidingActivity().getApplicationManager();

		bottomMenu = (RelativeLayout) view.findViewById(R.id.bottomMenu);

		// Only accounts with current-account details get a working Send button; every other kind
		// hides the whole bottom menu.
		if (currentAccountDetails != null) {
			LinearLayout sendNibLayout = (LinearLayout) bottomMenu.findViewById(R.id.leftMenuViewMain);
			sendNibLayout.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
				@Override
				public void onClickAction()
				{
					Logger2.info(TAG, "createUI-onClick user clicked to send account details...");

					// common params of the email
					String number = account.getNumber() != null ? account.getNumber() : "";
					// Each missing field becomes an empty string, so the formatted body shows a
					// blank rather than "null"; the IBAN goes through formatIban only when it is
					// present.
					String nib = currentAccountDetails.getNib() != null ? currentAccountDetails.getNib() : "";
					String iban = currentAccountDetails.getIban() != null ? StringUtils.formatIban(getSlidingActivity(), currentAccountDetails.getIban()) : "";
					String swift = currentAccountDetails.getSwift() != null ? currentAccountDetails.getSwift() : "";

					// message body
					String body = getSlidingActivity().getString(R.string.currentDetailSendNibEmailBody, number, nib, iban, swift);

					// send email
					{
						GeneralUtils.logConcat("createUI email body=", body, TAG);
						Context context = getSlidingActivity();
						String subject = getSlidingActivity().getString(R.string.currentDetailSendNibEmailSubject);
						// ACTION_SEND with type text/plain lets any app that accepts shared text
						// take the message, and createChooser shows the app picker on every send.
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.putExtra(Intent.EXTRA_SUBJECT, subject);
						intent.putExtra(Intent.EXTRA_TEXT, body);
						intent.setType("text/plain");
						context.startActivity(Intent.createChooser(intent, context.getString(R.string.sendEmail)));
					}
				}
			});

			LinearLayout linearLayoutMain = (LinearLayout) bottomMenu.findViewById(R.id.leftMenuViewChild);
			ViewUtils.setMenuIconAndText(getSlidingActivity(), linearLayoutMain, R.drawable.ftr14, R.string.send);
		} else {
			bottomMenu.setVisibility(View.GONE);
		}
		// Built before delegating so footerText and securitiesDetailsView are already set when the
		// base class takes over.
		loadLoanDetailsView();
		loadSecuritiesDetailsView();
		return super.shouldGetData(view);
	}

	@Override
	public void updateUI(String result)
	{
		// Runs the base update first, then rebuilds both disclaimer views, replacing the previous
		// instances and footerText.
		super.updateUI(result);
		loadLoanDetailsView();
		loadSecuritiesDetailsView();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The tapped row is found by its adapter position in the menu info.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		ClipboardManager clipboard = (ClipboardManager) getSlidingActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		LabeledValue listValue = (LabeledValue) listView.getItemAtPosition(info.position);

		if (clipboard != null) {
			String clipText = "";
			// Only the first row also goes through stripLeadingZeros; every other row only goes
			// through removeSpaces.
			if (info.position == 0) {
				clipText = StringUtils.stripLeadingZeros(StringUtils.removeSpaces(listValue.value1));
			} else {
				clipText = StringUtils.removeSpaces(listValue.value1);
			}
			// The clip carries an empty label; only the text matters.
			clipboard.setPrimaryClip(ClipData.newPlainText("", clipText));
		} else {
			// Without a clipboard service the selection is reported as not handled.
			return false;
		}

		Logger2.debug(TAG, new StringBuilder().append("onContextItemSelected account detail text=").append(listValue.value1).toString());

		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// Adds a single Copy item whose id is the view's id; onContextItemSelected does not check
		// the id, so any item selected here copies.
		menu.add(Menu.NONE, v.getId(), 0, R.string.copy);
	}

	@Override
	public void onPause()
	{
		// Registration is paired with onResume under the same condition, so only the
		// current-account list ever has the Copy menu.
		if (currentAccountDetails != null) {
			unregisterForContextMenu(listView);
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		if (currentAccountDetails != null) {
			registerForContextMenu(listView);
		}
		super.onResume();
	}

	/**
	 * Calls the base loadData, then adds rows for the first non-null detail kind among current,
	 * card, time and loan-against-securities; if none is set it adds nothing.
	 */
	@Override
	public String loadData()
	{
		super.loadData();

		// Four rows: number, NIB, formatted IBAN and SWIFT, each passed through objectToString.
		if (currentAccountDetails != null) { // if account has details
			String number = StringUtils.objectToString(account.getNumber());
			String nib = StringUtils.objectToString(currentAccountDetails.getNib());
			String iban = StringUtils.formatIban(getSlidingActivity(), StringUtils.objectToString(currentAccountDetails.getIban()));
			String swift = StringUtils.objectToString(currentAccountDetails.getSwift());

			addItemWithDetail(R.string.currentDetailNumberText, number, null);
			addItemWithDetail(R.string.currentDetailNibText, nib, null);
			addItemWithDetail(R.string.currentDetailIbanText, iban, null);
			addItemWithDetail(R.string.currentDetailSwiftText, swift, null);

		} else if (cardAccountDetails != null) {
			// The display name is always shown for card accounts; the remaining rows depend on
			// shouldSkipDetails.
			addLabeledValue(R.string.cardDetailNameText, AccountUtils.getAccountDisplayName(account));

			if (!AccountUtils.shouldSkipDetails(account)) {

				String accountCurrency;
				// Falls back to the defaultCurrency string when the account currency is null or
				// empty.
				if (StringUtils.isNullOrEmpty(account.getCurrency())) {
					accountCurrency = getString(R.string.defaultCurrency);
				} else {
					accountCurrency = account.getCurrency();
				}
				addAmountValue(R.string.cardDetailPayableAmount, cardAccountDetails.getPayableAmount(), accountCurrency);

				String paymentType = cardAccountDetails.getPaymentType();
				// A payment type of "Percentage", in any letter case, shows the percentage; any
				// other value, null included, shows the payment amount under the same label.
				if ("Percentage".equalsIgnoreCase(paymentType)) {
					addLabeledValue(R.string.cardDetailPaymentPercentage, cardAccountDetails.getPaymentPercentage());
				} else {
					addAmountValue(R.string.cardDetailPaymentPercentage, cardAccountDetails.getPaymentAmount(), accountCurrency);
				}

				// Stays null if the next payment date cannot be parsed, and the payment-day row is
				// still added with that null.
				String paymentDay = null;

				String nextPaymentDate = cardAccountDetails.getNextPaymentDate();
				try {
					Date date = StringUtils.parseDateTime(nextPaymentDate);
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					// Only the day of the month is kept, so a date falling on the 5th gives "5".
					paymentDay = cal.get(Calendar.DAY_OF_MONTH) + "";
				} catch (Exception e) {
					Logger2.error(TAG, "createCardAccDetails error parsing next payment date=" + nextPaymentDate, e);
				}

				addLabeledValue(R.string.cardDetailPaymentDay, paymentDay);
			}
		} else if (timeAccountDetails != null) {

			Context context = getActivity();
			CdaAccountDetailOutput accDetails = timeAccountDetails;
			// This local appManager hides the field of the same name inside this branch.
			ApplicationManager appManager = (ApplicationManager) context.getApplicationContext();

			// Fourteen slots: thirteen are shown as rows, while the last, maturity, only appears
			// in the debug log.
			String[] timeValuesDetails = new String[14];

			// / time and term unit
			String time = "";
			// The term text is built only when both the term and its unit are present; otherwise
			// it stays empty.
			if (accDetails != null && accDetails.getTerm() != null && accDetails.getTermUnit() != null) {
				String termUnit = accDetails.getTermUnit();
				Short term = accDetails.getTerm();
				String unitString = "";

				if (ResponseUtils.isDayUnit(termUnit)) {
					// The plural label is used only for a term above 1, so a term of 0 or 1 takes
					// the singular.
					if (term > 1) {
						unitString = context.getString(R.string.dateDays);
					} else {
						unitString = context.getString(R.string.dateDay);
					}
				} else if (ResponseUtils.isMonthUnit(termUnit)) {
					if (term > 1) {
						unitString = context.getString(R.string.dateMonths);
					} else {
						unitString = context.getString(R.string.dateMonth);
					}
				} else {
					Logger2.warn("AccountUtils", "prepareTimeAccDetails received an unknown term unit=" + termUnit);
				}

				Logger2.verbose("AccountUtils", "prepareTimeAccDetails term=" + term + " unit=" + unitString);

				// An unknown unit leaves unitString empty, so a term of 12 shows just "12"; a
				// 3-month term shows "3" and the months label.
				if (unitString.length() == 0) {
					time = "" + term;
				} else {
					time = "" + term + " " + unitString;
				}
			}

			// / renewable
			String renewable = "";
			if (accDetails != null && accDetails.getAutomaticRollover() != null) {
				// Unboxes the rollover flag into the localized yes or no string.
				renewable = accDetails.getAutomaticRollover() ? context.getString(R.string.yesOption) : context.getString(R.string.noOption);
			}

			// / last renovation
			String lastRenovation = "";
			// / check rollover date
			if (accDetails != null && accDetails.getMaturity() != null) {
				// The last renewal is the maturity moved back by one term; for example a term of 6
				// in months moves the maturity back six months. If the term is null the unboxing
				// in -term throws and the catch leaves lastRenovation empty.
				try {
					Calendar nextRollover = Calendar.getInstance();
					nextRollover.setTime(StringUtils.parseDateTime(accDetails.getMaturity()));

					Short term = accDetails.getTerm();
					String termUnit = accDetails.getTermUnit();

					// Any unit that is neither days nor months is treated as years.
					if (ResponseUtils.isDayUnit(termUnit)) {
						nextRollover.add(Calendar.DAY_OF_MONTH, -term);
					} else if (ResponseUtils.isMonthUnit(termUnit)) {
						nextRollover.add(Calendar.MONTH, -term);
					} else {
						// assume year as default
						nextRollover.add(Calendar.YEAR, -term);
					}

					lastRenovation = StringUtils.formatDate(nextRollover.getTime(), "yyyy/MM/dd");
				} catch (Exception e) {
					Logger2.error("AccountUtils", "prepareTimeAccDetails error parsing next rollover", e);
				}
			} else
			// / check opening date
			if (accDetails != null && accDetails.getOpeningDate() != null) {
				// Used only when there is no maturity: the opening date is shown unchanged as the
				// last renewal.
				try {
					Calendar opened = Calendar.getInstance();
					opened.setTime(StringUtils.parseDateTime(accDetails.getOpeningDate()));
					lastRenovation = StringUtils.formatDate(opened.getTime(), "yyyy/MM/dd");
				} catch (Exception e) {
					Logger2.error("AccountUtils", "prepareTimeAccDetails error parsing opening date", e);
				}
			}

			// / net interest
			String netInterest = "";
			if (accDetails != null && accDetails.getGrossInterest() != null && accDetails.getTaxValue() != null) {
				// Net interest is gross interest minus tax, for example 10.00 - 2.80 = 7.20,
				// formatted with two decimals.
				netInterest = StringUtils.formatAmountTwoDecimals(accDetails.getGrossInterest() - accDetails.getTaxValue());
			}

			// / capital and net interest
			String capitalAndNetInterest = "";
			if (accDetails != null && accDetails.getAccountBalance() != null && accDetails.getGrossInterest() != null && accDetails.getTaxValue() != null) {
				// Needs balance, gross interest and tax all present; for example 1000 + 10.00 -
				// 2.80 = 1007.20.
				capitalAndNetInterest = StringUtils.formatAmountTwoDecimals(accDetails.getAccountBalance() + accDetails.getGrossInterest() - accDetails.getTaxValue());
			}

			// / next due
			String nextDue = "";
			// Uses the same maturity date as the maturity value below, so the next-due row and the
			// maturity slot hold the same formatted date.
			if (accDetails != null && accDetails.getMaturity() != null) {
				try {
					Date domNextDate = StringUtils.parseDateTime(accDetails.getMaturity());
					nextDue = StringUtils.formatDate(domNextDate, "yyyy/MM/dd");
				} catch (Exception e) {
					Logger2.error("AccountUtils", "prepareTimeAccDetails Could not determine next interest payment", e);
				}
			}

			String nameOrNr = null, solution = null, currentAccount = null, capital = null, grossInterest = null, taxes = null, aer = null, maturity = "";

			if (accDetails != null) {
				nameOrNr = StringUtils.objectToString(accDetails.getName());
				Logger2.verbose("AccountUtils", "prepareTimeAccDetails in non-PL targets using accDetails name; nameOrNr=" + nameOrNr);
				solution = accDetails.getAccountDescription();
				currentAccount = StringUtils.objectToString(AccountUtils.getNegotiableAccountName(context, accDetails.getRelatedDDAAccountNumber()));
				// Zero formatted the same way as real amounts, used for each missing balance,
				// interest, tax or rate.
				String defaultAmount = StringUtils.formatAmountTwoDecimals(0.0);
				capital = accDetails.getAccountBalance() != null ? StringUtils.formatAmountTwoDecimals(accDetails.getAccountBalance()) : defaultAmount;
				grossInterest = accDetails.getGrossInterest() != null ? StringUtils.formatAmountTwoDecimals(accDetails.getGrossInterest()) : defaultAmount;
				taxes = accDetails.getTaxValue() != null ? StringUtils.formatAmountTwoDecimals(accDetails.getTaxValue()) : defaultAmount;
				// The rate gets a " %" suffix here, so its row below is not given a currency.
				aer = GeneralUtils.concat(accDetails.getInterestRate() != null ? StringUtils.formatAmountTwoDecimals(accDetails.getInterestRate()) : defaultAmount, " %");

				// Maturity becomes null when absent, or an empty string when parsing fails.
				maturity = accDetails.getMaturity();
				if (maturity != null) {
					try {
						Date maturityDate = StringUtils.parseDateTime(maturity);
						maturity = StringUtils.formatDate(maturityDate, "yyyy/MM/dd");
					} catch (Exception e) {
						Logger2.error("AccountUtils", "prepareTimeAccDetails Error while parsing maturity", e);
						maturity = "";
					}
				}
			}

			StringBuilder detailsLog = new StringBuilder();
			detailsLog.append("prepareTimeAccDetails nameOrNr=").append(nameOrNr);
			detailsLog.append(" solution=").append(solution);
			detailsLog.append(" currentAccount=").append(currentAccount);
			detailsLog.append(" capital=").append(capital);
			detailsLog.append(" time=").append(time);
			detailsLog.append(" renewable=").append(renewable);
			detailsLog.append(" lastRenovation=").append(lastRenovation);
			detailsLog.append(" grossInterest=").append(grossInterest);
			detailsLog.append(" taxes=").append(taxes);
			detailsLog.append(" netInterest=").append(netInterest);
			detailsLog.append(" capitalInterest=").append(capitalAndNetInterest);
			detailsLog.append(" aer=").append(aer);
			detailsLog.append(" nextDue=").append(nextDue);
			detailsLog.append(" maturity=").append(maturity); // not shown
			detailsLog.append(" currency=").append(context.getString(R.string.defaultCurrency));

			Logger2.debug("AccountUtils", detailsLog.toString());

			// The order of this array fixes the indices read below; changing one side without the
			// other puts values under the wrong labels.
			int row = 0;
			timeValuesDetails[row++] = nameOrNr;
			timeValuesDetails[row++] = solution;
			timeValuesDetails[row++] = currentAccount;
			timeValuesDetails[row++] = capital;
			timeValuesDetails[row++] = time;
			timeValuesDetails[row++] = renewable;
			timeValuesDetails[row++] = lastRenovation;
			timeValuesDetails[row++] = grossInterest;
			timeValuesDetails[row++] = taxes;
			timeValuesDetails[row++] = netInterest;
			timeValuesDetails[row++] = capitalAndNetInterest;
			timeValuesDetails[row++] = aer;
			timeValuesDetails[row++] = nextDue;
			timeValuesDetails[row++] = maturity;

			List<LabeledValue> l = new ArrayList<LabeledValue>();

			SlidingMenusActivity activity = getSlidingActivity();
			Account selectedAccount = account;

			ApplicationManager applicationManager = activity.getApplicationManager();
			LayoutInflater inflater = LayoutInflater.from(activity);

			// Get account currency
			String accCurrency = selectedAccount.getCurrency();
			// Same currency fallback as the card branch, applied to the selected account.
			if (accCurrency == null || accCurrency.length() == 0) {
				accCurrency = activity.getString(R.string.defaultCurrency);
			}

			// Time account details
			String labelTimeDetailNumberText = activity.getString(R.string.timeDetailNumberText);
			l.add(new LabeledValue(labelTimeDetailNumberText, StringUtils.objectToString(timeValuesDetails[0]), null, null));
			String labelTimeDetailSolutionText = activity.getString(R.string.timeDetailSolutionText);
			l.add(new LabeledValue(labelTimeDetailSolutionText, StringUtils.objectToString(timeValuesDetails[1]), null, null));
			String labelTimeDetailCurrentText = activity.getString(R.string.timeDetailCurrentText);
			l.add(new LabeledValue(labelTimeDetailCurrentText, StringUtils.objectToString(timeValuesDetails[2]), null, null));
			String labelTimeDetailCapitalText = activity.getString(R.string.timeDetailCapitalText);
			// Capital, gross interest, taxes, net interest and capital plus net interest get the
			// currency appended; the other rows are shown as plain text.
			l.add(new LabeledValue(labelTimeDetailCapitalText, StringUtils.appendWithSpace(timeValuesDetails[3], accCurrency), null, null));
			String labelTimeDetailTimeText = activity.getString(R.string.timeDetailTimeText);
			l.add(new LabeledValue(labelTimeDetailTimeText, StringUtils.objectToString(timeValuesDetails[4]), null, null));
			String labelTimeDetailRenewableText = activity.getString(R.string.timeDetailRenewableText);
			l.add(new LabeledValue(labelTimeDetailRenewableText, StringUtils.objectToString(timeValuesDetails[5]), null, null));
			String labelTimeDetailLastRenovationText = activity.getString(R.string.timeDetailLastRenovationText);
			l.add(new LabeledValue(labelTimeDetailLastRenovationText, StringUtils.objectToString(timeValuesDetails[6]), null, null));
			String labelTimeDetailGrossInterestText = activity.getString(R.string.timeDetailGrossInterestText);
			l.add(new LabeledValue(labelTimeDetailGrossInterestText, StringUtils.appendWithSpace(timeValuesDetails[7], accCurrency), null, null));
			String labelTimeDetailTaxesText = activity.getString(R.string.timeDetailTaxesText);
			l.add(new LabeledValue(labelTimeDetailTaxesText, StringUtils.appendWithSpace(timeValuesDetails[8], accCurrency), null, null));
			String labelTimeDetailNetInterestText = activity.getString(R.string.timeDetailNetInterestText);
			l.add(new LabeledValue(labelTimeDetailNetInterestText, StringUtils.appendWithSpace(timeValuesDetails[9], accCurrency), null, null));
			String labelTimeDetailCapitalInterestText = activity.getString(R.string.timeDetailCapitalInterestText);
			l.add(new LabeledValue(labelTimeDetailCapitalInterestText, StringUtils.appendWithSpace(timeValuesDetails[10], accCurrency), null, null));
			String labelTimeDetailAERText = activity.getString(R.string.timeDetailAERText);
			l.add(new LabeledValue(labelTimeDetailAERText, StringUtils.objectToString(timeValuesDetails[11]), null, null));
			String labelTimeDetailNextDueText = activity.getString(R.string.timeDetailNextDueText);
			l.add(new LabeledValue(labelTimeDetailNextDueText, StringUtils.objectToString(timeValuesDetails[12]), null, null));

			// Rows are added in list order, covering indices 0 to 12 only.
			for (LabeledValue item : l) {
				addRow(item);
			}
		} else if (loanSecuritiesAccountDetails != null) {
			// Account currency, or the defaultCurrency string when it is null or empty; it is
			// appended to amount rows below.
			String currency = StringUtils.isNullOrEmpty(account.getCurrency()) ? getString(R.string.defaultCurrency) : account.getCurrency();
			addLabeledValue(R.string.loanCreditDetailLoanName, account.getName());
			addLabeledValue(R.string.loanCreditDetailLoanNumber, account.getNumber());

			addLabeledValue(R.string.loansSecuritiesDetailAuthorizedLimit, StringUtils.formatAmountTwoDecimals(loanSecuritiesAccountDetails.getAuthorizedLimit()) + " "
					+ currency);

			// A missing oversight day count is shown as "0".
			String oversightNumber = "0";
			if (loanSecuritiesAccountDetails.getOversightDaysNumber() != null) {
				oversightNumber = String.valueOf(loanSecuritiesAccountDetails.getOversightDaysNumber());
			}
			addLabeledValue(R.string.loansSecuritiesDetailOversightNumber, oversightNumber);

			// Ratio, index and rate rows carry a "%" detail instead of a currency.
			addItemWithDetail(R.string.loansSecuritiesDetailAuthorizedCoverageRatio,
					StringUtils.formatAmountTwoDecimals(loanSecuritiesAccountDetails.getAuthorizedCoverageRatio()), "%");

			addItemWithDetail(R.string.loansSecuritiesDetailActualCoverageRatio,
					StringUtils.formatAmountTwoDecimals(loanSecuritiesAccountDetails.getActualCoverageRatio()), "%");
			addLabeledValue(R.string.loansSecuritiesDetailIndexant, loanSecuritiesAccountDetails.getNomeIndexante());
			// Index value, spread and nominal rate use three decimals; the other formatted numbers
			// use two, or zero for the title count.
			addItemWithDetail(R.string.loansSecuritiesDetailIndexantValue, StringUtils.formatNumber(loanSecuritiesAccountDetails.getValorIndexante(), 3, true), "%");
			addItemWithDetail(R.string.loansSecuritiesDetailSpread, StringUtils.formatNumber(loanSecuritiesAccountDetails.getSpread(), 3, true), "%");
			addItemWithDetail(R.string.loansSecuritiesDetailNominalInterestRate, StringUtils.formatNumber(loanSecuritiesAccountDetails.getNominalInterestRate(), 3, false), "%");

			addLabeledValue(R.string.loansSecuritiesDetailTotalInterestDue, StringUtils.formatNumber(loanSecuritiesAccountDetails.getTotalInterestDue(), 2, true) + " "
					+ currency);

			// The add call sits inside the try, so a bad or missing next interest payment date
			// drops that row entirely.
			try {
				String nextInterestPayment = loanSecuritiesAccountDetails.getNextInterestPayment();
				Date date = StringUtils.parseDateTime(nextInterestPayment);
				String formattedDate = StringUtils.formatDate(date, "yyyy/MM/dd");
				addLabeledValue(R.string.loansSecuritiesDetailNextInterestPayment, formattedDate);
			} catch (Exception e) {
				Logger2.error(TAG, "createLoanCreditAccDetails error parsing next interest payment", e);
			}

			addLabeledValue(R.string.loansSecuritiesDetailValueTitlesInWallet,
					StringUtils.formatNumber(loanSecuritiesAccountDetails.getValueTitlesInWallet(), 2, true) + " " + currency);

			// The row for the amount of titles in the wallet is added only when getPinMaxAttempts
			// returns 1.
			if (appManager.getPinMaxAttempts() == 1) {
				addLabeledValue(R.string.loansSecuritiesDetailAmountTitlesInWallet,
						StringUtils.formatNumber(loanSecuritiesAccountDetails.getAmountTitlesInWallet(), 0, true));
			}

			addItemWithDetail(R.string.loansSecuritiesDetailExposureDegree, StringUtils.formatNumber(loanSecuritiesAccountDetails.getExposureDegree(), 2, true), "%");
			addItemWithDetail(R.string.loansSecuritiesDetailMaxExposureDegree, StringUtils.formatNumber(loanSecuritiesAccountDetails.getMaxExposureDegree(), 2, true), "%");
			// Relies on loadSecuritiesDetailsView having set footerText and securitiesDetailsView
			// before loadData runs.
			if (!StringUtils.isNullOrEmpty(footerText)) {
				// Converts 10 dp to pixels with rounding: a density of 2.0 gives 20.5, truncated
				// to 20, and 1.5 gives 15.
				final int padding = (int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5f);
				securitiesDetailsView.setPadding(padding, padding, padding, padding);
				securitiesDetailsView.setText(footerText);
				listView.addFooterView(securitiesDetailsView);
			}
		}
		// Always returns null after the rows are added.
		return null;
	}

	@Override
	public String getFragmentTag()
	{
		return TAG;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.item_current_account_details;
	}
}
