/*
 * Shows the balance rows of one account and, for card accounts, a bottom-menu button that opens a
 * prepaid-card payment form. loadData lets the parent load first, then looks at the parent's
 * detail objects in a fixed order (current, card, time, loan/securities) and draws rows only for
 * the first one that is non-null. Each show method adds one labelled amount per row through the
 * inherited addAmountValue, all in the same currency. updateUI either wires the payment button
 * from the first card's number or hides the whole bottom menu.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pt.millennium.corpApp.R;

public class AccountBalancesFragment extends AccountDetailFragment
{
    @Override
    public void updateUI(String str)
    {
        // The parent runs first so that rootView and the detail fields read below are already set.
        super.updateUI(str);
        View view = (RelativeLayout)rootView.findViewById(R.id.bottomMenu);

        // The button is only offered when card details were loaded and the account is a card
        // account; in every other case the else branch hides the whole bottom menu.
        if (cardAccountDetails != null && 
            AccountUtils.isCardAccountPresent(account) == true)
        {
            Card cardInfo[] = cardAccountDetails.getCards();
            // Only the first card is used; an empty or missing card array leaves the number null,
            // and the form still opens with no account number.
            String cardNumber = !ResponseUtils.isArrayEmpty(cardInfo) ? cardInfo[0].getNumber() : null;

            // The anonymous listener below captures this fixed copy, so a click uses the number
            // read when updateUI ran, not a later value.
            final String fCardNumber = cardNumber; // in order to access it inside next block ...
            ((LinearLayout)view.findViewById(R.id.leftMenuViewMain)).setOnClickListener(
                new ActivityClickListener(getSlidingActivity())
                {
                    @Override
                    public void onClickAction()
                    {
                        Logger2.info("AccountBalancesFragment", "updateUI the user clicked to charge the prepaid card. Account number=" + account.getNumber() + " type=" + account.getType() + " cardNumber=" + fCardNumber);

                        // parse the card number
                        Long accountNr = null;
                        if(fCardNumber != null)
                        {
                            // Spaces are stripped and only the last 9 characters kept, e.g. "1234
                            // 5678 9012 3456" becomes "1234567890123456" (16 chars), then
                            // substring(7) gives "890123456", parsed as 890123456.
                            String accountNrStr = fCardNumber.replace(" ", "");
                            // keep only the last 9 digits
                            final int digitsToGet = 9;
                            if(accountNrStr.length() > digitsToGet)
                                accountNrStr = accountNrStr.substring(accountNrStr.length()-digitsToGet);

                            try
                            {
                                // Any non-digit left in the string makes this throw; accountNr
                                // then stays null and the payment form is opened anyway.
                                accountNr = Long.parseLong(accountNrStr);
                            }
                            catch(NumberFormatException nfe)
                            {
                                Logger2.error("AccountBalancesFragment", "updateUI error while parsing cardNr=" + accountNrStr + " as long");
                            }
                        }

                        Logger2.debug("AccountBalancesFragment", "updateUI starting Payment Prepaid fragment with cardNr=" + accountNr + " (from str " + fCardNumber + ")");
                        // The parsed number goes in the fifth constructor slot; every other field
                        // of the draft is left null apart from the description text.
                        AccountPaymentRequest paymentDraft = new AccountPaymentRequest(null, null, null, null, accountNr, null, null, null, null, "Prepaid payment");

                        FragmentNavigator fragNavigator = getSlidingActivity().getFragmentNavigator();

                        // Go directly to payment!
                        Boolean editingDraft = false;
                        PaymentPrepaidFormFragment prepaidPaymentFrag = new PaymentPrepaidFormFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("paymentDraft", paymentDraft);
                        args.putBoolean("isEditingDraft", editingDraft);
                        args.putString("dstFragmentTag", null);
                        prepaidPaymentFrag.setArguments(args);
                        fragNavigator.addContentFragment(prepaidPaymentFrag, true);
                    }
                });
            LinearLayout leftMenuView = (LinearLayout)view.findViewById(R.id.leftMenuViewChild);
            // Sets the icon and label of the button's child view; this is done only on the branch
            // where the button is active.
            ViewUtils.setMenuIconAndText(getSlidingActivity(), leftMenuView, R.drawable.ftr16, R.string.cardLoad);
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Card accounts get a single available-balance row; other accounts with card details get four
     * rows: authorized, available, extracted and credit.
     */
    public void showCardDetails(String currency)
    {
        if(AccountUtils.isCardAccountPresent(account) == true)
        {
            addAmountValue(R.string.cardDetailAvailableText, cardAccountDetails.getAvailableBalance(), currency);
        }
        else
        {
            addAmountValue(R.string.cardDetailAuthorizedText, cardAccountDetails.getAuthorizedBalance(), currency);
            addAmountValue(R.string.cardDetailAvailableText, cardAccountDetails.getAvailableBalance(), currency);
            addAmountValue(R.string.cardDetailExtractedValue, cardAccountDetails.getExtractedValue(), currency);
            addAmountValue(R.string.cardDetailCreditText, cardAccountDetails.getCredit(), currency);
        }
    }

    /**
     * Current accounts show four rows in a fixed order: ledger, available, authorized and
     * value-date balance.
     */
    public void showCurrentDetails(String currency)
    {
        addAmountValue(R.string.currentDetailAccountingText, currentAccountDetails.getLedgerBalance(), currency);
        addAmountValue(R.string.currentDetailAvailableText, currentAccountDetails.getAvailableBalance(), currency);
        addAmountValue(R.string.currentDetailAuthorizedText, currentAccountDetails.getAuthorizedBalance(), currency);
        addAmountValue(R.string.currentDetailValueDateText, currentAccountDetails.getValueBalance(), currency);
    }

    /**
     * Loan and securities accounts take ledger and authorized balances from their detail object,
     * but the available balance from the account itself.
     */
    public void showOtherDetails(String currency)
    {
        addAmountValue(R.string.currentDetailAccountingText, loanSecuritiesAccountDetails.getLedgerBalance(), currency);
        addAmountValue(R.string.currentDetailAvailableText, Double.valueOf(account.getAvailableBalance()), currency);
        addAmountValue(R.string.currentDetailAuthorizedText, loanSecuritiesAccountDetails.getAuthorizedBalance(), currency);
    }

    @Override
    public String loadData()
    {
        super.loadData();
        // An account with a null or empty currency falls back to the default currency string
        // resource.
        String curr = StringUtils.isNullOrEmpty(account.getCurrency()) ? getString(R.string.defaultCurrency) : account.getCurrency();

        // Only the first non-null detail object is drawn, so if current details exist, any card,
        // time or loan details are ignored.
        if(currentAccountDetails != null)
        {
            showCurrentDetails(curr);
        }
        else if(cardAccountDetails != null)
        {
            showCardDetails(curr);
        }
        else if(timeAccountDetails != null)
        {
            showTimeDetails(curr);
        }
        else if (loanSecuritiesAccountDetails != null)
        {
            showOtherDetails(curr);
        }

        // The result is always null.
        return null;
    }

    /**
     * Derives net interest and capital plus interest from the deposit figures and shows five rows,
     * passing null for any figure that can't be computed.
     */
    public void showTimeDetails(String currency)
    {
		CdaAccountDetailOutput timeAccountDetail = timeAccountDetails;
		Double taxValue = timeAccountDetail.getTaxValue();
		Double grossInterest = timeAccountDetail.getGrossInterest();
		Double capital = timeAccountDetail.getAccountBalance();
        Double netInterest = null;
        Double capitalInterest = null;
        // Net interest needs both gross interest and tax, e.g. gross 20.0 and tax 5.0 give 15.0.
        if(grossInterest != null && taxValue != null)
        {
            netInterest = grossInterest - taxValue;
        }
        // With capital 1000.0, gross 20.0 and tax 5.0 this gives 1015.0; if any of the three is
        // null the row value stays null.
        if(capital != null && grossInterest != null && taxValue != null)
        {
            capitalInterest = capital + grossInterest - taxValue;
        }

		addAmountValue(R.string.timeDetailCapitalText, capital, currency);
		addAmountValue(R.string.timeDetailGrossInterestText, grossInterest, currency);
		addAmountValue(R.string.timeDetailTaxesText, taxValue, currency);
		addAmountValue(R.string.timeDetailNetInterestText, netInterest, currency);
        addAmountValue(R.string.timeDetailCapitalInterestText, capitalInterest, currency);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.screen_account_balances;
    }

    @Override
    public String getFragmentTag()
    {
        return "AccountBalancesFragment";
    }
}
