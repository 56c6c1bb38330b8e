/*
 * Shows one account as a tabbed screen whose tabs and header depend on the kind of account.
 * restoreArguments sorts the Account from the arguments into a type string and a header title.
 * getPagesArrayId then picks the tab array from that type, and createFragment builds each tab's
 * page and passes it the account, type and subtype. loadData fetches the details for that kind
 * through the private helpers, which use the server when online and not yet cached and otherwise
 * read a cache table. It pushes the result in one Bundle to the details and balances pages and
 * returns an error message or null. saveState and restoreInstanceState carry account, type and
 * subtype across recreation.
 */
package obfuscated;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;
import java.util.Calendar;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

public class AccountInfoFragment extends TabPagerFragment {
    /**
     * Also returned by getFragmentTag, so it is the tag this fragment is registered under.
     */
    private static final String TAG = "AccountInfoFragment";
    public Account mAccount;
    /**
     * Only assigned here by restoreInstanceState, from saved state; getPagesArrayId's
     * loan-securities branch is the one place that reads it to choose tabs.
     */
    public String mAccountSubType;
    /**
     * One of the literal type strings set in restoreArguments; the tab choice and the securities
     * handling in shouldGetData compare against these exact strings.
     */
    public String mAccountType;
    /**
     * Set by loadData for current accounts; stays null until loadData runs, or when neither the
     * server nor the cache returns the account.
     */
    public DdaAccountDetailOutput mCurrAccDetails;
    public String mHeaderTitle;

    /**
     * Card and time-deposit details loaded by loadData; updateUI reads them to find the related
     * DDA account label.
     */
    public CardAccountDetail mCardAccDetails;
    public CdaAccountDetailOutput mTimeAccDetails;
    public LoanSecuritiesAccountDetailOutput mLoanAccountDetails;
    /**
     * Despite its name, this holds the securities-account portfolio fetched in loadData, while
     * mLoanAccountDetails holds the loan-account details.
     */
    public CustomerPortfolioDetailOutput mLoanSecuritiesAccountDetails;

    @Override
    public int getPagesArrayId() {
        // The combined type and subtype test must come before the plain current-account test, or
        // loan-securities accounts would get the ordinary current tabs; an unknown or null type
        // yields 0.
        if ("CurrentAccount".equals(mAccountType) && "LoanSecuritiesAccount".equals(mAccountSubType))
            return R.array.accountInfoTabsLoanSecuritiesAccounts;
        else if ("CurrentAccount".equals(mAccountType))
            return R.array.accountInfoTabsCurrent;
        else if ("CardAccount".equals(mAccountType))
            return R.array.accountInfoTabsCard;
        else if ("TimeDepositAccount".equals(mAccountType))
            return R.array.accountInfoTabsTime;
        else if ("LoanAccount".equals(mAccountType))
            return R.array.accountInfoTabsLoan;
        else if ("SecuritiesAccount".equals(mAccountType))
            return R.array.accountInfoTabsStockAccount;
        else
            return 0;
    }

    @Override
    public boolean hasSavedData(final Bundle bundle) {
        // All three keys must be present; because saveState stores the subtype as it is, a null
        // subtype makes this return false.
        return (bundle != null) && (bundle.getSerializable("account") != null)
                && (bundle.getString("accountType") != null)
                && (bundle.getString("accountSubType") != null);
    }
    @Override
    public void restoreArguments(final Bundle arguments) // restore data from arguments or saved state
    {
        super.restoreArguments(arguments);
        // Default title, which current accounts keep; the card, time-deposit, securities and loan
        // branches replace it with their own upper-cased title.
        mHeaderTitle = getString(R.string.accountInfoHeader);
        if (arguments != null) {
            mAccount = (Account) arguments.get("account");

            // The predicates are tried in order and the first match wins; a null account or an
            // unsupported account only logs a warning and leaves mAccountType as it was.
            if (mAccount == null)
                Logger2.warn(TAG, "readArguments account is null");
            else if (AppUtils.isCurrentAccount(mAccount))
                mAccountType = "CurrentAccount";
            else if (AppUtils.isCardAccount(mAccount)) {
                mAccountType = "CardAccount";
                mHeaderTitle = getString(R.string.accountInfoCardHeader).toUpperCase();
            } else if (AppUtils.isTimeDeposit(mAccount)) {
                mAccountType = "TimeDepositAccount";
                mHeaderTitle = getString(R.string.accountInfoSavingsHeader).toUpperCase();
            } else if (AppUtils.isSecuritiesAccount(mAccount)) {
                mAccountType = "SecuritiesAccount";
                mHeaderTitle = getString(R.string.accountsStockEntryText).toUpperCase();
            } else if (AppUtils.isLoanAccount(mAccount)) {
                mAccountType = "LoanAccount";
                mHeaderTitle = getString(R.string.accountsLoanEntryText).toUpperCase();
            } else
                Logger2.warn(TAG, "readArguments unsupported account=%s", mAccount);
        }

        // Runs even when arguments is null, so the header shows whichever title was chosen.
        showHeader();
    }

    @Override
    public void restoreInstanceState(final Bundle state) // restore fragment state after Android recreates it
    {
        // Reads back the three keys that saveState writes; state is used without a null check, so
        // the caller must pass a real bundle, such as one accepted by hasSavedData.
        mAccount = (Account) state.getSerializable("account");
        mAccountType = state.getString("accountType");
        mAccountSubType = state.getString("accountSubType");
        Logger2.debug(getLogTag(), "restoreInstanceState account=%s accountType=%s accountSubType=%s", mAccount, mAccountType, mAccountSubType);
    }

    @Override
    public void saveState(final Bundle state) {
        state.putSerializable("account", mAccount);
        state.putString("accountType", mAccountType);
        state.putString("accountSubType", mAccountSubType);
        Logger2.debug(getLogTag(), "onSaveInstanceState outState=%s", state);
    }

    @Override
    public BaseDataFragment createFragment(int id) // create the appropriate first level fragment for this page id
    {
        // The page depends on the account itself, not on mAccountType: securities accounts get the
        // stock detail page with only the account as argument, and all other accounts get the
        // transactions list.
        if (id == R.string.accountInfoTransactions) {
            if (!AppUtils.isSecuritiesAccount(mAccount)) {
                AccountTransactionsFragment transactionsFragment = new AccountTransactionsFragment();
                AccountDetailFragment.setAccountArguments(mAccount, mAccountType, mAccountSubType, transactionsFragment);
                return transactionsFragment;
            } else {
                AccountsStockDetailFragment securitiesFragment = new AccountsStockDetailFragment();
                Bundle args = new Bundle();
                args.putSerializable("account", mAccount);
                securitiesFragment.setArguments(args);
                return securitiesFragment;
            }
        }
        else if (id == R.string.accountInfoBalances || id == R.string.accountInfoAmounts) {
            AccountBalancesFragment balancesFragment = new AccountBalancesFragment();
            AccountDetailFragment.setAccountArguments(mAccount, mAccountType, mAccountSubType, balancesFragment);
            return balancesFragment;
        }
        else if (id == R.string.accountInfoDetails) {
            AccountDetailsFragment detailsFragment = new AccountDetailsFragment();
            AccountDetailFragment.setAccountArguments(mAccount, mAccountType, mAccountSubType, detailsFragment);
            return detailsFragment;
        }
        else if (id == R.string.accountInfoCards) {
            AccountCardsFragment cardsFragment = new AccountCardsFragment();
            Bundle args = new Bundle();
            args.putSerializable("account", mAccount);
            cardsFragment.setArguments(args);
            return cardsFragment;
        }
        else if (id == R.string.accountInfoStatements) {
            AccountStatementsFragment statementsFragment = new AccountStatementsFragment();
            Bundle args = new Bundle();
            args.putSerializable("account", mAccount);
            statementsFragment.setArguments(args);
            return statementsFragment;
        }
        else
            return new PlaceholderFragment();
    }

    @Override
    public void updateUI(String transactionID)
    {
        super.updateUI(transactionID);

        // The label comes from details that loadData stored, so before loadData has run both
        // detail fields are null and nothing is shown.
        Activity baseScreen = getActivity();
        String relatedDDAAccLabel = null;

        if ("CardAccount".equals(mAccountType))
        {
            if (mCardAccDetails != null)
                relatedDDAAccLabel = AppUtils.getNegotiableAccountName(baseScreen, mCardAccDetails.getRelatedDDAAccountNumber());
        }
        else if ("TimeDepositAccount".equals(mAccountType))
        {
            if (mTimeAccDetails != null)
                relatedDDAAccLabel = AppUtils.getNegotiableAccountName(baseScreen, mTimeAccDetails.getRelatedDDAAccountNumber());
        }

        // The divider and related-account view are only ever made visible here, never hidden
        // again.
        if (relatedDDAAccLabel != null)
        {
            View line = baseScreen.findViewById(R.id.RelatedAccountDivider);
            line.setVisibility(View.VISIBLE);

            View relatedView = baseScreen.findViewById(R.id.RelatedAccountView);
            GuiUtils.setTextView(relatedView, relatedDDAAccLabel);
            relatedView.setVisibility(View.VISIBLE);
        }

        Logger2.debug(TAG, "updateUI accountType=%s relatedDDAAccLabel=%s", mAccountType, relatedDDAAccLabel);
    }

    @Override
    public String getHeaderTitle() // override with fragment header title
    {
        return mHeaderTitle;
    }

    @Override
    public String loadData() {
        Logger2.debug(TAG, "getData starting");
        // cso and errorMsg both stay null when the account matches none of the kinds below.
        CommonServiceOutput cso = null;
        String errorMsg = null;
        Bundle data = new Bundle();

        if (AppUtils.isCurrentAccount(mAccount)) {

            // Each branch follows the same rule: missing details give the cache text as the error,
            // otherwise the detail's service output is kept for the check at the end.
            mCurrAccDetails = getCurrAccDetailsData(getActivity(), mAccount);

            if (mCurrAccDetails != null)
                cso = mCurrAccDetails.getCommonServiceOutput();
            else
                errorMsg = getString(R.string.accountsCacheDataText);

            data.putSerializable("currAccDetails", mCurrAccDetails);
        } else if (AppUtils.isCardAccount(mAccount)) {
            mCardAccDetails = AppUtils.getCardAccountDetails(getActivity(), mAccount);
            if (mCardAccDetails != null)
                cso = mCardAccDetails.getCommonServiceOutput();
            else
                errorMsg = getString(R.string.accountsCacheDataText);

            data.putSerializable("cardAccDetails", mCardAccDetails);
        } else if (AppUtils.isTimeDeposit(mAccount)) {

            mTimeAccDetails = getTimeAccountDetailsData(getActivity(), mAccount);

            if (mTimeAccDetails != null)
                cso = mTimeAccDetails.getCommonServiceOutput();
            else
                errorMsg = getString(R.string.accountsCacheDataText);

            data.putSerializable("timeAccDetails", mTimeAccDetails);

        }
        else if (AppUtils.isSecuritiesAccount(mAccount)) {
            // Securities data comes straight from the target infrastructure, with no cache helper;
            // an exception is only printed, which leaves errorMsg null and the field with whatever
            // it held before.
            try {
                mLoanSecuritiesAccountDetails = getSlidingActivity().getApplicationManager().getTargetInfrastructure()
                        .getCustomerPortfolioDetail(getActivity(), mAccount.getAccountSequence(), "All");
                if (mLoanSecuritiesAccountDetails != null)
                    cso = mLoanSecuritiesAccountDetails.getCommonServiceOutput();
                else
                    errorMsg = getString(R.string.accountsCacheDataText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Securities and loan branches write the same key with different types; only one
            // branch runs per call, so they never clash.
            data.putSerializable("loanSecuritiesAccDetails", mLoanSecuritiesAccountDetails);
        }
        else if (AppUtils.isLoanAccount(mAccount)) {
            mLoanAccountDetails = getLoanSecuritiesAccountDetailsData(getActivity(), mAccount);
            if (mLoanAccountDetails != null)
                cso = mLoanAccountDetails.getCommonServiceOutput();
            else
                errorMsg = getString(R.string.accountsCacheDataText);

            data.putSerializable("loanSecuritiesAccDetails", mLoanAccountDetails);
        }

        // Only pages that already exist get the data; the details page is found by its TAG
        // constant, the balances page by a literal tag string.
        BaseDataFragment detailsFragment = findFragmentByTag(AccountDetailsFragment.TAG);
        if (detailsFragment != null)
            detailsFragment.onFragmentDataReceived(data);

        BaseDataFragment balancesFragment = findFragmentByTag("AccountBalancesFragment");
        if (balancesFragment != null)
            balancesFragment.onFragmentDataReceived(data);

        // A detail object that was fetched but whose service output flag is not enabled still
        // produces an error, taken from that output with the cache text as fallback.
        if ((errorMsg == null) && !Utils.isFlagEnabled(cso))
            errorMsg = Utils.getErrorMessage(cso, getString(R.string.accountsCacheDataText));

        Logger2.error(TAG, "getData done; errorMsg=%s", errorMsg);
        return errorMsg;
    }

    @Override
    public boolean shouldGetData(final View screenView) {
        Logger2.debug(TAG, "createUI starting");
        super.shouldGetData(screenView);
        // Securities accounts hide the header layout; every other type paints it with the app's
        // main color.
        int backColor = getSlidingActivity().getApplicationManager().getMainColor();

        if ("SecuritiesAccount".equals(mAccountType))
            screenView.findViewById(R.id.AccountInfoHeaderLayout).setVisibility(View.GONE);
        else
            screenView.findViewById(R.id.AccountInfoHeaderLayout).setBackgroundColor(backColor);

        AppUtils.bindAccountView(mAccount, screenView, getActivity(), null);

        // Tested with the AppUtils predicate rather than mAccountType; securities accounts lose
        // both the tab indicator and the single-tab display.
        if (AppUtils.isSecuritiesAccount(mAccount)) {
            setTabIndicatorVisible(false); // hide page indicator icons
            setSingleTabVisible(false);
        }

        Logger2.debug(TAG, "createUI done; accountType=%s account=%s", mAccountType, mAccount);
        // Always true, so data is always requested after the view is set up.
        return true;
    }

    @Override
    public boolean useDialog() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_account_info;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Chooses the server only when online and the cache key for this account is absent (account id
     * 42 gives key CurrentAccountsDetailsCache42); otherwise reads the cache table.
     */
    private static DdaAccountDetailOutput getCurrAccDetailsData(Context ctx, Account account) {
        String TAG = "AccountUtils";
        DdaAccountDetailOutput details = null;
        // The application context must be an ApplicationManager, or this cast throws
        // ClassCastException.
        ApplicationManager appManager = (ApplicationManager) ctx.getApplicationContext();
        CurrentAccountDetailsCache automaticTable = appManager.getCacheManager().getCardsTable();
        boolean refreshed = appManager.getCacheManager().hasKey("CurrentAccountsDetailsCache" + account.getId());

        Logger2.debug(TAG, "getCurrAccountDetailsData refreshed=" + refreshed);
        if (appManager.getTargetInfrastructure().online && !refreshed) {
            try {
                details = appManager.getTargetInfrastructure().getCurrentAccountDetails(ctx, account.getAccountSequence(), account.getCurrency());
                if (details != null) {
                    // Only a response whose flag is enabled is stored, stamped with the current
                    // time; a failed response is still returned and its error message is recorded
                    // through addRecentRequestId.
                    if (Utils.isFlagEnabled(details.getCommonServiceOutput())) {
                        String refreshTime = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss");
                        // add entry to DB cache
                        if (appManager.getCacheManager().getCardsTable().addOrUpdate(details, refreshTime, account.getId())) {
                            // The key is added only when the table write succeeds, so later calls
                            // read from the cache instead of calling the server again.
                            appManager.getCacheManager().cachedKeys.add("CurrentAccountsDetailsCache" + account.getId());
                        }
                    } else
                        appManager.addRecentRequestId(Utils.getErrorMessage(details.getCommonServiceOutput(), ctx.getString(R.string.accountsCacheDataText)));
                }
            } catch (Exception e) {
                // Any server error falls back to the cached row, which is then flagged as cache
                // data through setCacheDataStatus.
                Logger2
                        .error(TAG, "getCurrAccountDetailsData error getting account details from the server",
                                e);
                details = automaticTable.getAccount(account.getId());
                if (details != null)
                    Utils.setCacheDataStatus(ctx, details.getCommonServiceOutput());
            }
        } else {
            Logger2.debug(TAG, "getCurrAccountDetailsData cache is refreshed, getting details from cache");
            details = automaticTable.getAccount(account.getId());
            // On the cache path, data is flagged as cached only when offline; an online call with
            // the key present returns cached details unflagged.
            if (appManager.getTargetInfrastructure().online == false && details != null)
                Utils.setCacheDataStatus(ctx, details.getCommonServiceOutput());
        }
        return details;
    }

   /**
    * Same server-or-cache flow as getCurrAccDetailsData, using the movements table and the
    * LoanCreditAccountsDetailsCache key prefix.
    */
   private static LoanSecuritiesAccountDetailOutput getLoanSecuritiesAccountDetailsData(final Context ctx, Account account) {
        final String TAG = "AccountUtils";
        LoanSecuritiesAccountDetailOutput details =  null;
        ApplicationManager appManager = (ApplicationManager) ctx.getApplicationContext();
        MovementsTable automaticTable = appManager.getCacheManager().getMovementsTable();
        boolean refreshed = appManager.getCacheManager().hasKey("LoanCreditAccountsDetailsCache" + account.getId());

        Logger2.debug(TAG, "getLoanSecuritiesAccountDetailsData refreshed=%s", refreshed);
        if (appManager.getTargetInfrastructure().online && !refreshed) {
            try {
                details = appManager.getTargetInfrastructure().getLoanSecuritiesAccountDetails(ctx, account.getAccountSequence(), account.getCurrency());
                if (details != null) {
                    // There is no else branch here, so an unsuccessful response is neither cached
                    // nor recorded, but it is still returned to loadData.
                    if (Utils.isFlagEnabled(details.getCommonServiceOutput())) {
                        String refreshTime = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss");
                        // add entry to DB cache
                        if (appManager.getCacheManager().getMovementsTable().addOrUpdate(details, refreshTime, account.getId())) {
                            appManager.getCacheManager().cachedKeys.add("LoanCreditAccountsDetailsCache" + account.getId());
                        }
                    }
                }
            } catch(final Exception e) {
                Logger2
                    .error(TAG, "getLoanSecuritiesAccountDetailsData error getting account details from the server",
                            e);
                details = automaticTable.getAccountDetails(account.getId());
                if (details != null)
                    Utils.setCacheDataStatus(ctx, details.getCommonServiceOutput());
            }
        } else {
            Logger2.debug(TAG, "getLoanSecuritiesAccountDetailsData cache is refreshed, getting details from cache");
            details = automaticTable.getAccountDetails(account.getId());
            if (appManager.getTargetInfrastructure().online == false && details != null)
                Utils.setCacheDataStatus(ctx, details.getCommonServiceOutput());
        }
        return details;
    }

    /**
     * Same server-or-cache flow, using the payment drafts table and the TimeAccountsDetailsCache
     * key prefix.
     */
    private static CdaAccountDetailOutput getTimeAccountDetailsData (Context ctx, Account account) {
        final String TAG = "AccountUtils";
        CdaAccountDetailOutput details =  null;
        ApplicationManager appManager = (ApplicationManager) ctx.getApplicationContext();
        PaymentDraftsTable automaticTable = appManager.getCacheManager().getPaymentDraftsTable();
        boolean refreshed = appManager.getCacheManager().hasKey("TimeAccountsDetailsCache" + account.getId());

        Logger2.debug(TAG, "getTimeAccountDetailsData refreshed=" + refreshed);
        if (appManager.getTargetInfrastructure().online && !refreshed) {
            try {
                // Unlike the other two helpers, the account sequence is passed to the server as a
                // String.
                details = appManager.getTargetInfrastructure().getTimeAccountDetails(ctx, String.valueOf(account.getAccountSequence()), account.getCurrency());

                if (details != null) {
                    if (Utils.isFlagEnabled(details.getCommonServiceOutput())) {
                        String refreshTime = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss");
                        // add entry to DB cache
                        if (appManager.getCacheManager().getPaymentDraftsTable().addOrUpdate(details, refreshTime, account.getId())) {
                            appManager.getCacheManager().cachedKeys.add("TimeAccountsDetailsCache" + account.getId());
                        }
                    } else
                        appManager.addRecentRequestId(Utils.getErrorMessage(details.getCommonServiceOutput(), ctx.getString(R.string.accountsCacheDataText)));
                }
            } catch (final Exception e) {
                Logger2
                        .error(TAG, "getTimeAccountDetailsData error getting time account details from the server",
                                e);
                details = automaticTable.getAccount(account.getId());
                if (details != null)
                    Utils.setCacheDataStatus(ctx, details.getCommonServiceOutput());
            }
        } else {
            Logger2.debug(TAG, "getTimeAccountDetailsData cache is refreshed, getting data from cache");
            details = automaticTable.getAccount(account.getId());
            if (appManager.getTargetInfrastructure().online == false && details != null)
                Utils.setCacheDataStatus(ctx, details.getCommonServiceOutput());
        }
        return details;
    }
} // AccountInfoFragment
