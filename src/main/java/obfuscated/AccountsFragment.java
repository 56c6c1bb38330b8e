/*
 * Shows the customer's accounts, grouped by type, in a pull-to-refresh list with a header
 * (greeting, pending-authorization badge, contact and applause links) and a footer that shows the
 * last update time. shouldGetData builds the views and must run first, because it assigns
 * applicationManager, which loadData and updateUI use. loadData fetches the account list from the
 * server into the cache when online and the list key is missing, then rebuilds accountsByType from
 * the cache and checks for pending purchases; updateUI binds the result. A pull on the list runs
 * RefreshDataTask, which clears the cache keys through invalidateAccCaches, reloads, and rebinds.
 * When pending purchases are found, purchaseList is filled and the screen navigates to its first
 * entry.
 */
package obfuscated;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.HeaderListPullToRefreshView;

/**
 * Passes itself as the SectionedListListener to AccountsSectionAdapter2 in updateUI, so row and
 * section events from the list come back to onRowClicked, onSectionClicked and onSectionToggled.
 */
public class AccountsFragment extends BaseDataFragment implements SectionedListAdapter.SectionedListListener<Account>
{
    private final static String LOG_TAG = "AccountsFragment";
    /**
     * Maps an account type key ("CurrentAccount", "TimeDepositAccount", "CardAccount", among
     * others) to that type's accounts, each list sorted by loadData. It is null until the first
     * successful cache read, which is why invalidateAccCaches and updateUI check it for null.
     */
    public HashMap<String, List<Account>> accountsByType;
    public TextView lastUpdateView;
    public RelativeLayout pendingImageLayout;
    public TextView pendingCountView;
    public View emptyView;
    public TextView helloView;
    public TextView infoView;
    public PullToRefreshListView accountsListView;
    public AccountsSectionAdapter2 accountsAdapter;
    /**
     * Keeps only the most recent pull-to-refresh task, so that onDetach can cancel it while it is
     * still running.
     */
    public RefreshDataTask refreshTask;
    /**
     * A one-shot title: onFragmentDataReceived sets it, and getHeaderTitle returns it once and
     * then clears it.
     */
    public String headerToUpdate;
    
    /** Arguments */
    public String accountType;
    
    /** State */
    public String lastUpdateTime;
    /**
     * Number of pending authorizations, read from the encrypted keys table once when the header is
     * built; the badge is only shown when it is above zero.
     */
    public int pendingCount;
    public HeaderListPullToRefreshView pullToRefreshView;
    public ApplicationManager applicationManager;
    /**
     * Pending purchases from the last successful client-info call with a non-empty list; updateUI
     * and AccountsLoadTask navigate to element [0] whenever it is non-empty.
     */
    public MbWayRegistration[] purchaseList;
    
    /** Initializers */
    
    public static AccountsFragment newInstance()
    {
        // Arguments start empty, so accountType stays null unless restoreArguments later reads it
        // from a saved Bundle.
        Bundle args = new Bundle();
        AccountsFragment frag = new AccountsFragment();
        frag.setArguments(args);
        
        return (frag);
    }
    
    /** Business Logic */
    
    public final String checkPending3DSecureAuthentications()
    {
        // Returns null on success, whether or not any purchases are pending. When the server flag
        // is off it returns the server's error text, falling back to the generic message. When any
        // exception is thrown it returns the generic message.
        String errorMsg = null;
        
        try
        {
            GetClientInfoOutput authenticationsOutput = applicationManager.getTargetInfrastructure().getClientInfo(getSlidingActivity());
            
            // There are three outcomes. A good flag with a non-empty list stores and publishes the
            // list. A good flag with an empty list changes nothing and returns null. A bad flag
            // produces an error message.
            if (Utils.hasFlagEnabled(authenticationsOutput) && !Utils.isArrayEmpty((MbWayRegistration[])authenticationsOutput.fields.get("ECommercePurchaseList")))
            {
                purchaseList = (MbWayRegistration[])authenticationsOutput.fields.get("ECommercePurchaseList");
                // Storing the list on ApplicationManager lets onHiddenChanged and
                // onFragmentDataReceived navigate to its first entry later, without another server
                // call.
                applicationManager.setMenuItems(purchaseList);
            }
            else if(!Utils.hasFlagEnabled(authenticationsOutput))
            {
                errorMsg = Utils.getErrorMessage(authenticationsOutput,
                        getString(R.string.error_generic));
            }
        }
        catch (Exception e)
        {
            errorMsg = getString(R.string.error_generic);
            Logger2.info("AccountsFragment", "checkPending3DSecureAuthentications error getting Pending 3DSecure Authentications from server", e);
        }
        
        return errorMsg;
    }
    
    public final void invalidateAccCaches()
    {
        // Removing a key from cachedKeys marks that cached table as not refreshed, so the next
        // loadData re-fetches it. The account list key is dropped before the null check, so the
        // list is re-requested even when no accounts were loaded yet.
        CacheManager cacheManager = applicationManager.getCacheManager();
        cacheManager.cachedKeys.remove("AccountsListCache");
        
        if (accountsByType == null)
        {
            Logger2.warn(LOG_TAG, "invalidateAccCaches no accounts to process");
            return;
        }
        
        Logger2.debug(LOG_TAG, "invalidateAccCaches starting");
        
        // Each type is handled the same way: the loop runs only when the count is at least 1, and
        // per-account keys are the prefix plus the uid; for example, uid "A1" gives
        // "CurrentAccountsDetailsCacheA1".
        List<Account> currAccounts = accountsByType.get("CurrentAccount");
        int numCurrAccounts = Utils.collectionSize(currAccounts);
        if (numCurrAccounts < 1)
        {
            Logger2.debug(LOG_TAG, "invalidateAccCaches no current accounts (%s) to process", numCurrAccounts);
        }
        else
        {
            Logger2.debug(LOG_TAG, "invalidateAccCaches processing %s current accounts", numCurrAccounts);
            
            for (Account account : currAccounts)
            {
                String accountUid = account.getUid();
                Logger2.debug(LOG_TAG,
                        "invalidateAccCaches marking curr acc (uid=%s) caches as not refreshed: details, movements, statements, blocked funds",
                        accountUid);
                cacheManager.cachedKeys.remove("CurrentAccountsDetailsCache" + accountUid);
                cacheManager.cachedKeys.remove("CurrentAccountsMovementsCache" + accountUid);
                cacheManager.cachedKeys.remove("CurrentAccountsStatementsCache" + accountUid);
                cacheManager.cachedKeys.remove("AccountBlockedFundsCache" + accountUid);
            }
            
            // The operation caches are cleared through removeKey rather than cachedKeys, and only
            // when at least one current account exists.
            cacheManager.removeKey("OperationsCache");
            cacheManager.removeKey("OperationDetailsCache");
        }
        
        List<Account> timeAccounts = accountsByType.get("TimeDepositAccount");
        int numTimeAccounts = Utils.collectionSize(timeAccounts);
        if (numTimeAccounts < 1)
        {
            Logger2.debug(LOG_TAG, "invalidateAccCaches no time accounts (%s) to process", numTimeAccounts);
        }
        else
        {
            Logger2.debug(LOG_TAG, "invalidateAccCaches processing %s time accounts", numTimeAccounts);
            
            for (Account account : timeAccounts)
            {
                String accountUid = account.getUid();
                Logger2.debug(LOG_TAG,
                        "invalidateAccCaches marking time acc (uid=%s) caches as not refreshed: details, movements",
                        accountUid);
                cacheManager.cachedKeys.remove("TimeAccountsDetailsCache" + accountUid);
                cacheManager.cachedKeys.remove("TimeAccountsMovementsCache" + accountUid);
            }
        }
        
        List<Account> cardAccounts = accountsByType.get("CardAccount");
        int numCardAccounts = Utils.collectionSize(cardAccounts);
        if (numCardAccounts < 1)
        {
            Logger2.debug(LOG_TAG, "invalidateAccCaches no card accounts (%s) to process", numCardAccounts);
        }
        else
        {
            Logger2.debug(LOG_TAG, "invalidateAccCaches processing %s card accounts", numCardAccounts);
            
            for (Account account : cardAccounts)
            {
                String accountUid = account.getUid();
                Logger2.debug(
                        LOG_TAG,
                        "invalidateAccCaches marking card acc (uid=%s) caches as not refreshed: details, movements, unsettled transactions",
                        accountUid);
                cacheManager.cachedKeys.remove("CardAccountsDetailsCache" + accountUid);
                cacheManager.cachedKeys.remove("CardAccountsMovementsCache" + accountUid);
                cacheManager.cachedKeys.remove("CardUnsettledTransactionsCache" + accountUid);
            }
        }
        
        Logger2.info(LOG_TAG, "invalidateAccCaches done");
    }
    
    /** Callbacks **/
    
    @Override
    public void restoreInstanceState(Bundle savedInstanceState)
    {
        // Only accountType and lastUpdateTime come back from the Bundle; saveState does not store
        // accountsByType, so the logged map is whatever the fragment instance still holds.
        accountType = savedInstanceState.getString("accountType");
        lastUpdateTime = savedInstanceState.getString("lastUpdateTime");
        
        Logger2.debug(LOG_TAG,
                "restoreInstanceState" + " accountType=%s accountsByType=%s lastUpdateTime=%s",
                accountType, StringUtils.mapToString(accountsByType, " ", "="),
                lastUpdateTime);
    }
    
    @Override
    public void saveState(final Bundle outState)
    {
        outState.putString("accountType", accountType);
        outState.putString("lastUpdateTime", lastUpdateTime);
        
        Logger2.debug(LOG_TAG, "saveInstanceState outState=%s", outState);
    }
    
    @Override
    public void updateUI(final String errorMsg)
    {
        // A pending purchase takes priority: navigation to it starts before the list is rebuilt.
        if (!Utils.isArrayEmpty(purchaseList))
            getSlidingActivity().getNavigationState().navigateTo(purchaseList[0]);
        
        Logger2.debug(LOG_TAG, "updateUI starting");
        // A new adapter is built on every call from the current accountsByType. The list is
        // detached from the previous adapter before the new one is attached.
        accountsAdapter = new AccountsSectionAdapter2(getSlidingActivity(), accountsByType, true, this);
        pullToRefreshView.setAdapter(null);
        pullToRefreshView.setAdapter(accountsAdapter);
        
        // The empty view is shown when the map is null or holds no account types; a map whose
        // lists are all empty still hides it.
        if (accountsByType != null && accountsByType.size() > 0)
        {
            Logger2.debug(LOG_TAG, "updateEmptyViewVisibility hiding empty view");
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            Logger2.debug(LOG_TAG, "updateEmptyViewVisibility showing empty view");
            emptyView.setVisibility(View.VISIBLE);
        }
        
        String customerName = applicationManager.getCustomerName();
        String customerNameWithoutPrefix = applicationManager.getCustomerNameWithoutPrefix();
        // The greeting inserts the upper-cased full name into the accountsInfoLabel format. Each
        // header text view is hidden on its own when its name is null or empty.
        if (!StringUtils.isNullOrEmpty(customerName))
        {
            String helloStr = String.format(getSlidingActivity().getString(R.string.accountsInfoLabel),
                    customerName.toUpperCase());
            Logger2.debug(LOG_TAG, "updateUI customerName=%s helloStr=%s", customerName,
                    helloStr);
            helloView.setVisibility(View.VISIBLE);
            helloView.setText(helloStr);
        }
        else
        {
            Logger2.debug(LOG_TAG, "updateUI no customer name to display, hiding view.");
            helloView.setVisibility(View.GONE);
        }
        
        if (!StringUtils.isNullOrEmpty(customerNameWithoutPrefix))
        {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(customerNameWithoutPrefix.toUpperCase());
        }
        else
        {
            infoView.setVisibility(View.GONE);
        }
        
        // lastUpdateTime is whatever the last cache read returned. When it came from a server
        // refresh, it was stored in the "yyyy-MM-dd HH:mm:ss" form.
        String lastUpdateStr = String.format(getString(R.string.accountsUpdateEntryText),
                StringUtils.objectToString(lastUpdateTime));
        Logger2.debug(LOG_TAG, "updateUI lastUpdate=%s lastUpdateStr=%s", lastUpdateTime,
                lastUpdateStr);
        lastUpdateView.setText(lastUpdateStr);
        
        // The base class update runs after this screen's views have been filled, and it receives
        // the same error message.
        super.updateUI(errorMsg);
        
        Logger2.info(LOG_TAG, "updateUI done");
    }
    
    @Override
    public String getHeaderTitle()
    {
        String title;
        // A pending override wins once. For example, after onFragmentDataReceived sets "X", the
        // first call returns "X" and later calls return the accountsHeader string.
        if(StringUtils.isNullOrEmpty(headerToUpdate)) {
            title = getString(R.string.accountsHeader);
        } else {
            title = headerToUpdate;
            headerToUpdate = null;
        }
        
        return title;
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cancelling with true interrupts the background work. A cancelled AsyncTask does not call
        // onPostExecute, so updateUI does not run on a detached fragment.
        if (refreshTask != null && refreshTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            refreshTask.cancel(true);
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        
        // When the screen is shown again, it runs a background check if no pending menu items are
        // stored; otherwise it jumps straight to the first stored item.
        if ( !hidden )
        {
            if(Utils.isArrayEmpty(ApplicationManager.instance.getMenuItems()))
                executeTask(new AccountsLoadTask(getSlidingActivity()), new Void[0]);
            else
                getSlidingActivity().getNavigationState().navigateTo(ApplicationManager.instance.getMenuItems()[0]);
        }
    }
    
    /**
     * Runs only the pending-purchase check in the background, then alerts on error and navigates
     * to the first pending purchase.
     */
    public class AccountsLoadTask extends BankingAsyncTask<Void, Void, Object>
    {
        public AccountsLoadTask(SlidingMenusActivity activity)
        {
            super(activity, true, "BankingAsyncTask");
        }

        @Override
        public void onPostExecute(Object result)
        {
            // The result is the message from checkPending3DSecureAuthentications, which is null on
            // success.
            String error = (String) result;
            super.onPostExecute(error);

            if (StringUtils.isNotEmpty(error))
                getSlidingActivity().showAlert(null, error);

            // Navigation happens after any alert is requested, and only when the background check
            // filled purchaseList.
            if (!Utils.isArrayEmpty(purchaseList)) {
                getSlidingActivity().getNavigationState().navigateTo(purchaseList[0]);
            }
        }

        @Override
        public Object doInBackground(Void... voids)
        {
            return checkPending3DSecureAuthentications();
        }
    }
    
    /** Loaders */
    
    @Override
    public String loadData()
    {
        Logger2.debug(LOG_TAG, "getData starting");
        // Returns an error message or null. On success, accountsByType and lastUpdateTime are left
        // holding the cached data.
        AccountListOutput accountListOutput = null;
        String errorMsg = null;
        
        // When isHttpsKeyInvalid() is true it returns the validation-key message at once, without
        // touching the cache or accountsByType.
        if(applicationManager.isHttpsKeyInvalid()) {
            errorMsg = getActivity().getString(R.string.validationKey_error_message);
            Logger2.warn(LOG_TAG, "getData accountListOutput was unsuccessful; errorMsg=%s", errorMsg);
            return errorMsg;
        }
        
        SlidingMenusActivity activity = getSlidingActivity();
        CacheManager cacheManager = applicationManager.getCacheManager();
        AccountsCache accountsCache = cacheManager.getAccountsTable();
        
        // The list is stale when "AccountsListCache" is missing from cachedKeys.
        // invalidateAccCaches removes that key, and only a successful setAccounts adds it back.
        boolean cacheNeedsRefresh = !cacheManager.cachedKeys.contains("AccountsListCache");
        Logger2.debug(LOG_TAG, "getData account list cache refreshed=%s", !cacheNeedsRefresh);
        
        // Refresh the data cache when online and the cached list is stale
        Logger2.warn("AccountsFragment", "ONLINE: " + applicationManager.getTargetInfrastructure().online);
        // When offline or when the cache is fresh, the server is skipped and the method goes
        // straight to the cache read below.
        if (applicationManager.getTargetInfrastructure().online && cacheNeedsRefresh)
        {
            // Invalidation uses the accountsByType from the previous load, so it clears the
            // per-account caches of the accounts currently on screen before the new list replaces
            // them.
            invalidateAccCaches();
            
            try
            {
                // loadData the accounts list from webservice and update the cache
                String accountTypeStr = StringUtils.objectToString(accountType);
                CommsManager iface = applicationManager.getTargetInfrastructure();
                accountListOutput = iface.requestAccountList(activity, accountTypeStr);
                // Only a valid common output updates lastUpdateTime and the cache; an invalid one
                // falls through to the flag check below.
                if (Utils.isValid(accountListOutput.getCommonServiceOutput()))
                {
                    Logger2.debug(LOG_TAG,
                            "getData Got the accounts list from the server");
                    String informationDateStr = accountListOutput.getCommonServiceOutput()
                            .getInformationDate();
                    Date informationDate = StringUtils.parseDateTime(informationDateStr);
                    lastUpdateTime = StringUtils.formatDate(informationDate,
                            "yyyy-MM-dd HH:mm:ss");
                    Logger2.debug(LOG_TAG,
                            "getData informationDateStr=[%s] informationDate=%s lastUpdateTime=%s",
                            informationDateStr, informationDate, lastUpdateTime);
                    
                    // Update the Cache
                    if (accountsCache.setAccounts(accountListOutput, lastUpdateTime))
                    {
                        // The key is marked refreshed only when setAccounts reports success, so a
                        // failed cache write makes the next load fetch again.
                        cacheManager.cachedKeys.add("AccountsListCache");
                        Logger2.debug(LOG_TAG,
                                "getData Cache updated with the accounts list retrieved from the server");
                    }
                }
            }
            catch (Exception e)
            {
                // An exception is only logged; the flag check below then decides whether the
                // method returns an error.
                Logger2.info(LOG_TAG,
                        "getData error getting the accounts list from the server", e);
            }
            
            // handle service errors
            if (!Utils.hasFlagEnabled(accountListOutput))
            {
                // An unsuccessful response returns early with the server's message or the
                // accountsCacheDataText fallback, so accountsByType is not rebuilt and the pending
                // check does not run.
                errorMsg = Utils.getErrorMessage(accountListOutput,
                        getActivity().getString(R.string.accountsCacheDataText));
                
                Logger2.warn(LOG_TAG, "getData accountListOutput was unsuccessful; errorMsg=%s",
                        errorMsg);
                return errorMsg;
            }
        }
        
        // load the data from the cache (will also reach this point after updading)
        Logger2.debug(LOG_TAG, "getDataFromCache Getting accounts list and last update time from cache");
        // The read always comes from the cache, even right after a server fetch. The cached update
        // time replaces the value set during the fetch.
        accountListOutput = accountsCache.getAccounts();
        lastUpdateTime = accountsCache.getAccountsLegacyLastUpdate();
        // Built from the cached output filtered by accountType; a null accountType is passed
        // through as it is.
        accountsByType = AppUtils.getAccountsMap(accountListOutput, accountType);
        
        Collection<List<Account>> values = accountsByType.values();
        AccountsComparator comparator = new AccountsComparator(applicationManager.getCacheManagerKey());
        List<Account> nAccountsList2 = new ArrayList<>();
        for (List<Account> nLaccounts : values)
        {
            // Each list is sorted in place, so the lists held by the map, which the adapter uses,
            // are in comparator order.
            Collections.sort(nLaccounts, comparator);
            nAccountsList2.addAll(nLaccounts);
        }
        
        // The pending-purchase check runs on every load that reaches the cache read.
        String pendingErrorMsg = checkPending3DSecureAuthentications();
        
        Logger2.info(LOG_TAG, "getData done; errorMsg=%s", errorMsg);
        
        // On every path that reaches this line errorMsg is still null, so the result is the
        // pending-check message, which is null on success.
        return (StringUtils.isNotEmpty(errorMsg) ? errorMsg : pendingErrorMsg);
    }
    
    @Override
    public void onFragmentDataReceived(Bundle args)
    {
        super.onFragmentDataReceived(args);
        
        // The header override takes precedence. The 3D secure key navigates to the first menu item
        // stored by an earlier pending check.
        if(args.containsKey("arg_header_to_update")) {
            headerToUpdate = args.getString("arg_header_to_update");
        } else if(args.containsKey("3d_secure_operation_received")) {
            getSlidingActivity().getNavigationState().navigateTo(ApplicationManager.instance.getMenuItems()[0]);
        }
    }
    
    /**
     * Started from the pull listener in shouldGetData; it forces a server refresh of the list and
     * rebinds the UI.
     */
    public class RefreshDataTask extends AsyncTask<Void, Object, Object>
    {
        
        public RefreshDataTask()
        {
        }
        
        @Override
        public Object doInBackground(Void... params)
        {
            // invalidate caches to force refresh data
            Logger2.debug("RefreshDataTask", "doInBackground invalidating caches");
            // Invalidation removes "AccountsListCache", so the loadData that follows fetches from
            // the server whenever the infrastructure is online.
            invalidateAccCaches();
            
            // loadData new data and update the ui
            Logger2.debug("RefreshDataTask", "doInBackground invalidating getting data");
            return loadData();
        }
        
        @Override
        public void onPostExecute(Object result)
        {
            // Update adapter
            String errorMsg = (String) result;
            Logger2.debug("RefreshDataTask", "onPostExecute updating adapter; errorMsg=%s",
                    errorMsg);
            // updateUI replaces the adapter, so notifyDataSetChanged below acts on the newly built
            // one.
            updateUI(errorMsg);
            accountsAdapter.notifyDataSetChanged();
            
            // Call onRefreshComplete when the list has been refreshed.
            accountsListView.onRefreshComplete();
            
            Logger2.debug("RefreshDataTask", "onPostExecute done");
        }
        
    }
    
    @Override
    public void restoreArguments(Bundle savedInstanceState)
    {
        super.restoreArguments(savedInstanceState);
        
        // accountType is only read from a non-null Bundle; with null it keeps its current value.
        if (savedInstanceState != null)
        {
            accountType = savedInstanceState.getString("accountType");
        }
    }
    
    /**
     * Returns true if the saved state holds the accounts map, false otherwise.
     */
    @Override
    public boolean hasSavedData(Bundle savedInstanceState)
    {
        
        return ((savedInstanceState != null) && (savedInstanceState.getSerializable("accountsByType") != null));
    }
    
    @Override
    public int getLayoutId()
    {
        // The pull-to-refresh header list layout that shouldGetData casts to
        // HeaderListPullToRefreshView.
        return R.layout.item_headerlistview_pull_to_refresh;
    }
    
    @Override
    public String getFragmentTag()
    {
        // The log tag doubles as the fragment tag.
        return(LOG_TAG);
    }
    
    @Override
    public boolean shouldGetData(View v)
    {
        Logger2.debug(LOG_TAG, "createUI accountType=%s", accountType);
        // This assignment must happen before loadData or updateUI run, since both use
        // applicationManager.
        applicationManager = getSlidingActivity().getApplicationManager();
        pullToRefreshView = (HeaderListPullToRefreshView)v;
        accountsListView = (PullToRefreshListView) pullToRefreshView.getListView();
        
        // Refresh account list on pull
        accountsListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
        {
            public void onRefresh()
            {
                // Do work to refresh the list here.
                refreshTask = new RefreshDataTask();
                // Each pull creates a new task; the field keeps only the latest one for onDetach
                // to cancel.
                refreshTask.execute();
            }
        });
        
        // Remove the divider
        accountsListView.setDivider(null);
        accountsListView.setDividerHeight(0);
        
        // add footer
        LayoutInflater inflater = getSlidingActivity().getLayoutInflater();
        // The footer holds the last-update text that updateUI fills.
        View footerView = GuiUtils.inflateLayout(inflater,
                R.layout.item_account_list_footer, null, false);
        lastUpdateView = (TextView) footerView.findViewById(R.id.AccountListHeaderLastUpdate);
        accountsListView.addFooterView(footerView);
        
        // add header
        View headerView = inflater
                .inflate(R.layout.item_account_list_header_new, null, false);
        // Layout for the pending badge: a left margin only, centred.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins((int) getResources().getDimension(R.dimen.standardOneAndHalfMargin), 0, 0, 0);
        params2.gravity = Gravity.CENTER;

        pendingImageLayout = (RelativeLayout) headerView.findViewById(R.id.pendingImageLayout);
        pendingImageLayout.setLayoutParams(params2);
        pendingImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PendingOperationsPagerFragment pagerFragment = new PendingOperationsPagerFragment();
                getSlidingActivity().getFragmentNavigator().addContentFragmentHidingOld(pagerFragment);
            }
        });

        CacheManager cacheManager = applicationManager.getCacheManager();
        KeyValueCacheHandler encryptedKeysCache = cacheManager.getEncryptedKeysTable();

        // Read once while the views are built; a pull-to-refresh does not update the badge.
        pendingCount = encryptedKeysCache.getNumPendingAuthorizations();
        
        if(pendingCount > 0) {
            pendingCountView = (TextView)pendingImageLayout.findViewById(R.id.et_pending_header);
            pendingCountView.setVisibility(View.VISIBLE);
            pendingCountView.setText(String.valueOf(pendingCount));

            Bundle extras = new Bundle();
            // Asks LeftMenuFragment to update its own pending counter through the
            // "updatePendingCounter" extra, only when something is pending.
            extras.putBoolean("updatePendingCounter", true);
            navigator.showFragment("LeftMenuFragment", extras);
        }

        ApplicationManager appManager = getSlidingActivity().getApplicationManager();
        KeyValueCacheHandler keysCache = appManager.getCacheManager().getEncryptedKeysTable();
        
        ApplauseKitConfig serviceConfig = appManager.getServiceConfig();
        // The applause link is shown only when a service config exists and the keys cache marks
        // the customer as an applause client.
        if (serviceConfig != null)
        {
            boolean applauseClient = keysCache.isApplauseClient();
            if (applauseClient)
            {
                String applauseText = serviceConfig.kit.linkText;
                TextView actvLink = (TextView) headerView.findViewById(R.id.AccountsApplauseClientLinkTextView);
                actvLink.setText(applauseText);
                actvLink.setVisibility(View.VISIBLE);
                actvLink.setOnClickListener(new ApplauseButtonListener(this, serviceConfig));
            }
        }

        helloView = (TextView) headerView.findViewById(R.id.AccountListHeaderInfoHello);

        View phoneCallImage = headerView.findViewById(R.id.phoneCallImage);

        // The phone icon gets margins on both sides, unlike the badge, which only has a left
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) getResources().getDimension(R.dimen.standardOneAndHalfMargin), 0, (int) getResources().getDimension(R.dimen.standardMargin) , 0);
        params.gravity = Gravity.CENTER;
        phoneCallImage.setLayoutParams(params);
        phoneCallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSlidingActivity().getFragmentNavigator().addContentFragment(BankContactsFragment.newInstance(false), true);
            }
        });

        infoView = (TextView) headerView.findViewById(R.id.AccountListHeaderInfo);
        // The account header is added before the empty-view header, so the empty view appears
        // below the greeting.
        pullToRefreshView.addHeaderView(headerView);
        
        // add empty view
        View emptyHeaderView = getActivity().getLayoutInflater().inflate(
                R.layout.item_listview_empty_layout, null, false);
        emptyView = (View) emptyHeaderView.findViewById(R.id.ListViewEmptyView);
        pullToRefreshView.addHeaderView(emptyHeaderView);
        
        Logger2.info(LOG_TAG, "createUI done");
        
        // Always returns true; PreLoginFragment returns false from the same hook.
        return true;
    }
    
    /** Event Handlers */
    
    @Override
    public void onRowClicked(Account item, View view, Bundle bundle)
    {
        // Opens the account's detail screen, passing the Serializable account under "account", and
        // hides this fragment rather than replacing it.
        Logger2.verbose(LOG_TAG, "onItemClick account=%s view=%s args=%s", item, view, bundle);
        FragmentNavigator navigator = getSlidingActivity().getFragmentNavigator();
        AccountInfoFragment newFragment = new AccountInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("account", item);
        newFragment.setArguments(args);
        navigator.addContentFragmentHidingOld(newFragment);
    }
    
    @Override
    public void onSectionClicked(int index)
    {
        // Section clicks are only logged.
        Logger2.verbose(LOG_TAG, "onListFooterClick footerIndex=%s", index);
    }
    
    @Override
    public void onSectionToggled(int positionSkippingSections)
    {
    
    }
    
    @Override
    public boolean isSwipeEnabled()
    {
        return(true);
    }
    
}
