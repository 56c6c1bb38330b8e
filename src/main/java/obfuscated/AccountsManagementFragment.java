/*
 * Shows one type of the user's accounts in a sectioned list and lets the user edit an account,
 * toggle its visibility or choose the main account. shouldGetData sets up the list and creates
 * visibleAccountIds. loadData then fills accountsByType from the cached accounts list; for
 * "CurrentAccount" it also adds accounts whose isVisible() is false, fetched 100 per page by
 * getInvisibleAccounts2. updateUI builds a new adapter from accountsByType, visibleAccountIds and
 * mainAccountId. Visibility changes run in UpdateVisibleAccountsTask, whose onPostExecute updates
 * visibleAccountIds and possibly mainAccountId before redrawing through the shared adapter field.
 */
package obfuscated;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.HeaderListView;

public class AccountsManagementFragment extends BaseDataFragment implements SectionedListAdapter.SectionedListListener
{
    private static final String TAG = "AccountsManagementFragment";
    public HeaderListView listView;
    /**
     * Zero-based page index passed to getVisibleAccounts; the first load uses 0 and each later
     * loadData run increments it before fetching.
     */
    public int currentPage = 0;
    /**
     * Set from the server's "MorePages" value; it decides whether a section click asks for more
     * data and whether updateUI keeps the footer.
     */
    public boolean hasMorePages;
    public AccountsSectionAdapter adapter;
    public String accountType;
    // indexed by accountType
    public HashMap<String, List<Account>> accountsByType;
    /**
     * Ids added by getInvisibleAccounts2 are those whose isVisible() is false, and the same list
     * blocks choosing an account as main in onItemAction; a successful visibility task adds or
     * removes the toggled id.
     */
    public List<String> visibleAccountIds;

    // ids of accounts eligible to be the main account
    public List<String> eligibleAccountIds;

    // the uniqueid of the main account
    public String mainAccountId;

    /**
     * Created only for "CurrentAccount" in shouldGetData, since only that type pages in more
     * accounts.
     */
    public View footerView;
    public View emptyView;
    /**
     * Holds only the most recently started task, so onDestroy cancels that one and no earlier one.
     */
    public UpdateVisibleAccountsTask updateTask;

    @Override
    public int getLayoutId()
    {
        return R.layout.item_headerlistview_nostickyheaders;
    }

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    @Override
    public void showHeader()
    {
        final Bundle args = new Bundle();
        args.putString("headerTitle", getHeaderTitle());
        args.putInt("reqType", 1);
        navigator.showFragment("LoggedInHeaderFragment", args);
    }

    @Override
    public String getHeaderTitle()
    {
        return getString(R.string.settingsAccounts);
    }

    @Override
    public void onFragmentDataReceived(final Bundle data)
    {
        // The superclass call comes before the null check, so it also sees a null bundle.
        super.onFragmentDataReceived(data);

        boolean accountUpdated = false;
        // Replaces the cached copy of an edited account; a missing or false "success" leaves the
        // list and adapter untouched.
        if (data == null) return;

        boolean success = data.getBoolean("success", false);
        if (success)
        {
            Object object = data.getSerializable("account");

            if (object instanceof Account)
            {
                Logger2.log(getFragmentTag(), "onFragmentDataReceived: got an updated account");

                Account targetAccount = (Account) object;

                Set<String> keys = accountsByType.keySet();

                for (String key : keys)
                {
                    // Once one list has been updated the outer loop breaks, so only the first
                    // account with a matching id, compared case-insensitively, is replaced.
                    if (!accountUpdated)
                    {
                        List<Account> list = accountsByType.get(key);

                        if (list != null)
                        {
                            for (Account account : list)
                            {
                                if (account.getUniqueId().equalsIgnoreCase(targetAccount.getUniqueId()))
                                {
                                    // set() replaces an element without changing the list's size,
                                    // and the break right after stops iteration, so the for-each
                                    // loop is not disturbed.
                                    list.set(list.indexOf(account), targetAccount);
                                    accountUpdated = true;
                                    Logger2.log(getFragmentTag(), "onFragmentDataReceived: account updated");
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        break;
                    }
                }
            }

            // Runs on every successful result, even when no account id matched, and expects
            // updateUI to have created the adapter already.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches one page of up to 100 accounts and keeps only those the server marks as not visible,
     * turning each into an Account and recording its id in visibleAccountIds. accounts stays null
     * when the page is empty, nothing was hidden or the call failed, and errorMessage is set only
     * for a non-empty message. A missing "MorePages", or a unique id that Integer.valueOf cannot
     * parse, throws inside the try and ends as the generic error.
     */
    public final FetchResult getInvisibleAccounts2(final int page)
    {
        String errorMessage = null;
        FetchResult fetchResult = new FetchResult();

        try
        {
            CommsManager bankingInfrastructure = getSlidingActivity().getApplicationManager().getTargetInfrastructure();
            VisibleAccountsOutput output = bankingInfrastructure.getVisibleAccounts(getActivity(), "All", page, 100);

            if (Utils.hasFlagEnabled(output))
            {
                VisibleAccount[] paginatedResults = (VisibleAccount[]) output.fields.get("VisibleAccounts");
                Object o = output.fields.get("MorePages");
                // The server may send "MorePages" as a String; it is turned into a Boolean and
                // written back so later readers of output.fields see the same type.
                if (o instanceof String)
                {
                    o = Boolean.valueOf((String) o);
                    output.fields.put("MorePages", o);
                }
                hasMorePages = (Boolean) o;

                if (!Utils.isArrayEmpty(paginatedResults))
                {
                    List<Account> visibleAccounts = new LinkedList<>();
                    for (VisibleAccount visibleAccount : paginatedResults)
                    {
                        if (!visibleAccount.isVisible())
                        {
                            Logger2.log(TAG, visibleAccount.toString());
                            visibleAccountIds.add(visibleAccount.getUniqueId());
                            Account account = new Account(null, Integer.valueOf(visibleAccount.getUniqueId()), visibleAccount.getCompany(),
                                    (String) visibleAccount.fields.get("Product"), (String) visibleAccount.fields.get("SubProduct"),
                                    (String) visibleAccount.fields.get("Number"), (String) visibleAccount.fields.get("Type"),
                                    (String) visibleAccount.fields.get("Name"), (String) visibleAccount.fields.get("Currency"),
                                    (String) visibleAccount.fields.get("LedgerBalance"), (String) visibleAccount.fields.get("UsableBalance"),
                                    (String) visibleAccount.fields.get("AvailableBalance"), null, visibleAccount.getUniqueId(), null, null, null, null,
                                    null, null, null, null);
                            visibleAccounts.add(account);
                        }
                    }

                    fetchResult.accounts = visibleAccounts;
                }
            }
            else
            {
                errorMessage = Utils.getErrorMessage(output, getString(R.string.error_generic));
            }
        }
        catch (Exception e)
        {
            Logger2.log(TAG, "getInvisibleAccounts() -> Error while retrieving visible accounts list", e);
            errorMessage = getString(R.string.error_generic);
        }

        if (!StringUtils.isNullOrEmpty(errorMessage))
        {
            fetchResult.errorMessage = errorMessage;
        }

        return fetchResult;
    }

    @Override
    public void updateUI(final String error)
    {
        // A new adapter is made on every call, so any change to accountsByType, visibleAccountIds
        // or mainAccountId shows only after the next updateUI or notifyDataSetChanged.
        super.updateUI(error);

        Logger2.d(TAG, "updateUI starting");

        // set adapter
        adapter = new AccountsSectionAdapter(getSlidingActivity(), accountsByType, true, this, visibleAccountIds,
                mainAccountId);
        // The list is detached before the new adapter is attached.
        listView.setAdapter(null);
        listView.setAdapter(adapter);

        // The empty view depends only on whether any type key exists, not on whether the lists
        // under those keys hold accounts.
        if (!Utils.isMapEmpty(accountsByType))
        {
            Logger2.d(TAG, "updateUI hiding empty view");
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            Logger2.d(TAG, "updateUI showing empty view");
            emptyView.setVisibility(View.VISIBLE);
        }

        // if there are no more accounts, remove the footer
        if (!hasMorePages)
        {
            listView.getListView().removeFooterView(footerView);
        }
    }

    /**
     * update account with corresponding uniqueId as the default account
     *
     * @param mainAccountUniqueId
     */
    public void setMainAccount(final String mainAccountUniqueId)
    {
        ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();

        Logger2.log(TAG, "setMainAccount mainAccountUniqueId=%s updating config accs cache", mainAccountUniqueId);
        // and store main account unique id on cache
        applicationManager.getCacheManager().getTransferTable().saveMainAccount(
                mainAccountUniqueId,
                Calendar.getInstance().getTime().toString());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling a running task means AsyncTask will not call onPostExecute, so the task won't
        // update lists or an adapter after the fragment is gone.
        if (updateTask != null && updateTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            updateTask.cancel(true);
        }

    }

    @Override
    public boolean hasSavedData(Bundle bundle)
    {
        // Saved state counts only when it holds an "accountType", which every later step needs
        // because they call equalsIgnoreCase on it.
        return (bundle != null && bundle.getString("accountType") != null);
    }

    @Override
    public void restoreInstanceState(final Bundle bundle)
    {
        accountType = bundle.getString("accountType");
        Logger2.d(TAG, "restoreInstanceState accountType=%s", accountType);
    }

    @Override
    public void restoreArguments(Bundle args)
    {
        super.restoreArguments(args);
        if (args != null)
        {
            // Arguments supply accountType on first creation, and restoreInstanceState supplies it
            // after a restore.
            accountType = args.getString("accountType");
        }
    }

    @Override
    public void saveState(final Bundle outState)
    {
        outState.putString("accountType", accountType);
        Logger2.d(TAG, "saveInstanceState outState=%s", outState);
    }

    @Override
    public String loadData()
    {
        FetchResult fetchResult;
        Logger2.d(TAG, "getData starting");
        ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
        if (accountsByType == null)
        {
            AccountListOutput allAccounts = applicationManager.getCacheManager().getAccountsTable().getAccounts();

            // for current accounts we need to fill second page with "invisible accounts"
            if (accountType.equalsIgnoreCase("CurrentAccount"))
            {
                // Fetched before the map is built, so this page's hidden ids are already in
                // visibleAccountIds when the map and list are filled.
                fetchResult = getInvisibleAccounts2(currentPage);
                accountsByType = AppUtils.splitAccountsByType(allAccounts.getAccounts(), accountType);
                List<Account> existingAccounts = accountsByType.get(accountType);

                // Fetched accounts are added only when the type already has cached accounts;
                // otherwise the method continues with the cached map unless the fetch gave an
                // error.
                if (!Utils.isListEmpty(existingAccounts) && !Utils.isListEmpty(fetchResult.accounts))
                {
                    existingAccounts.addAll(fetchResult.accounts);
                }
                else
                {
                    if (!StringUtils.isNullOrEmpty(fetchResult.errorMessage))
                    {
                        return fetchResult.errorMessage;
                    }
                }
            }
            else
            {
                accountsByType = AppUtils.getAccountsMap(allAccounts, accountType);
            }
        }
        else
        {
            // The page counter is advanced before the fetch and isn't rolled back on failure, so
            // the next try asks for the following page.
            currentPage++;
            fetchResult = getInvisibleAccounts2(currentPage);
            if (!Utils.isListEmpty(fetchResult.accounts))
            {
                List<Account> existingAccounts = accountsByType.get(accountType);
                if (!Utils.isListEmpty(existingAccounts) && !Utils.isListEmpty(fetchResult.accounts))
                {
                    existingAccounts.addAll(fetchResult.accounts);
                }
            }
            else
            {
                if (!StringUtils.isNullOrEmpty(fetchResult.errorMessage))
                {
                    return fetchResult.errorMessage;
                }
            }
        }

        // Re-read from the application manager on every load, overwriting any main account chosen
        // since the last load.
        mainAccountId = applicationManager.getCacheManagerKey();

        if (!Utils.isMapEmpty(accountsByType))
        {
            // Sort the list so that the main account appears on top
            Collection<List<Account>> values = accountsByType.values();
            // AccountsComparator gets the main account id so that, as the comment above says, the
            // main account sorts to the top of each list.
            AccountsComparator accountsComparator = new AccountsComparator(mainAccountId);
            for (List<Account> list : values)
            {
                Collections.sort(list, accountsComparator);
            }

            if (accountType.equalsIgnoreCase("CurrentAccount"))
            {
                List<Account> accounts = accountsByType.get(accountType);
                if (!Utils.isListEmpty(accounts))
                {
                    // Rebuilt only for "CurrentAccount" with a non-empty list; for other types it
                    // keeps its last value, possibly null, and the main-account check in
                    // onItemAction handles null.
                    eligibleAccountIds = new ArrayList<>();
                    for (Account account : accounts)
                    {
                        if (AppUtils.canBeMainAccount(getSlidingActivity(), account))
                        {
                            eligibleAccountIds.add(account.getUniqueId());
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    public boolean shouldGetData(View root)
    {
        // Prepares the list view and always returns true, so data is loaded every time the view is
        // created. It also creates a new, empty visibleAccountIds, which getInvisibleAccounts2
        // needs to exist.
        Logger2.d(TAG, "createUI accountType=%s", accountType);

        listView = root.findViewById(R.id.HeaderListView);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        visibleAccountIds = new ArrayList<>();

        View emptyViewLayout = GuiUtils.inflateLayout(inflater, R.layout.item_listview_empty_layout, null, false);
        emptyView = emptyViewLayout.findViewById(R.id.ListViewEmptyView);

        // The wrapper layout is the list's empty view, while the inner emptyView is what updateUI
        // shows or hides.
        listView.setEmptyView(emptyViewLayout);
        listView.getListView().setDivider(null);
        listView.getListView().setDividerHeight(0);

        if (accountType.equalsIgnoreCase("CurrentAccount"))
        {
            footerView = inflater.inflate(R.layout.accounts_management_footer, null, false);
            listView.getListView().addFooterView(footerView);
        }

        return true;
    }

    @Override
    public void onSectionClicked(int headerIndex)
    {
        // Clicking a section asks for more data only while the last fetched page said more pages
        // exist; otherwise the click does nothing.
        if (hasMorePages)
            getDataAsync();
    }

    @Override
    public void onSectionToggled(int headerIndex)
    {

    }

    @Override
    public void onRowClicked(Object row, View view, Bundle extras)
    {
        // The row is cast to Account, so the adapter must pass Account rows here.
        onItemAction((Account) row, extras);
    }

    /**
     * The bundle's "action" picks the operation: 0 edits, 1 makes the account main, 2 toggles its
     * visibility. A null bundle or any other code does nothing.
     */
    public void onItemAction(Account account, final Bundle data)
    {
        if (data != null)
        {
            final int actionType = data.getInt("action");
            switch (actionType)
            {
                // edit the account
                case 0:
                {
                    FragmentNavigator fragmentNavigator = getSlidingActivity().getFragmentNavigator();
                    EditAccountFragment editAccountFragment = new EditAccountFragment();
                    Bundle fragmentData = new Bundle();
                    fragmentData.putSerializable("account", account);
                    editAccountFragment.setArguments(fragmentData);
                    fragmentNavigator.addContentFragment(editAccountFragment, true);
                    break;
                }
                // toggle the account visibility
                case 2:
                {
                    // Toggling the main account itself is allowed only when another eligible
                    // account can take over, which the else branch below checks.
                    visibleAccountIds = visibleAccountIds == null ? new ArrayList<String>() : visibleAccountIds;
                    final boolean selectedAccountIsMain =
                            (mainAccountId != null && mainAccountId.equals(account.getUniqueId()));

                    if (!selectedAccountIsMain)
                    {
                        updateVisibility(visibleAccountIds, account);
                    }
                    else
                    {
                        // Collects eligible ids not in visibleAccountIds; this includes the
                        // current main account, so at least two entries mean another candidate
                        // exists.
                        List<String> eligibleInvisible = new ArrayList<String>();
                        if(eligibleAccountIds != null && eligibleAccountIds.size() > 0)
                        {
                            for (String eligibleId : eligibleAccountIds)
                            {
                                if (visibleAccountIds == null || !visibleAccountIds.contains(eligibleId))
                                    eligibleInvisible.add(eligibleId);
                            }
                        }

                        String newSelectedAccountId = null;
                        // Example: eligible ids [A, B] with A as main and B in visibleAccountIds
                        // gives eligibleInvisible [A], size 1, so the warning is shown and nothing
                        // changes.
                        if(eligibleInvisible.size() < 2)
                        {
                            // no other eligible account can take over as the main account
                            Logger2.log(TAG, "checkEligibleVisibleAccounts main account=%s" +
                                    " invisible but it is the only one eligible, displaying warning", account.getUniqueId());
                            getSlidingActivity().showAlert(null, getString(R.string.confMustHaveMainAccount));
                        }
                        else
                        {

                            // mainAccountId is non-null on this branch. The loop keeps the last
                            // matching id, so with eligibleInvisible [A, B, C] and main A, C
                            // becomes the new main account.
                            for (String eligibleId : eligibleInvisible)
                            {
                                if (!this.mainAccountId.equalsIgnoreCase(eligibleId))
                                {
                                    newSelectedAccountId = eligibleId;
                                }
                            }

                            startVisibilityUpdate(visibleAccountIds, account, newSelectedAccountId);
                        }
                    }
                    break;
                }

                // set the account as the main account
                case 1:
                {
                    // An account whose id is in visibleAccountIds can't become main; the user is
                    // told it must be visible first.
                    if (!visibleAccountIds.contains(account.getUniqueId()))
                    {
                        this.mainAccountId = account.getUniqueId();
                        this.setMainAccount(this.mainAccountId);
                        // The assignment to mSelectedAccountNumber inside the log arguments also
                        // sets the adapter's highlighted account, and it runs whatever the log
                        // does with its text.
                        Logger2.log(TAG, "onItemClick, now setting account %s as the main account", adapter.mSelectedAccountNumber = this.mainAccountId);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        getSlidingActivity().showAlert(null, getString(R.string.confMustBeVisible));
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    public void updateVisibility(final List<String> visibleAccountsIdList, final Account account)
    {
        this.startVisibilityUpdate(visibleAccountsIdList, account, null);
    }

    public void startVisibilityUpdate(final List<String> visibleAccountsIdList, final Account account, final String newMainAccountId)
    {
        // The flag passed to the task is true when the id is already in the list, and on success
        // onPostExecute then removes the id; otherwise it adds it, so each success flips the id's
        // membership.
        boolean visible = false;
        if (visibleAccountsIdList.contains(account.getUniqueId()))
        {
            visible = true;
        }

        updateTask = new UpdateVisibleAccountsTask(getSlidingActivity(), account, visible, newMainAccountId);
        updateTask.execute();
    }

    /**
     * Result of one page fetch: accounts stays null when nothing was added, and errorMessage stays
     * null on success.
     */
    public class FetchResult
    {
        public List<Account> accounts;
        public String errorMessage;
    }

    public class UpdateVisibleAccountsTask extends BankingAsyncTask<Void, Void, BaseServiceOutput>
    {
        // new main account id, or null if the main account is unchanged
        public String newMainAccountId;
        public boolean makeInvisible;
        public Account account;

        public UpdateVisibleAccountsTask(SlidingMenusActivity activity, Account account, boolean makeInvis, String newMainAccountId)
        {
            super(activity, true, "BankingAsyncTask");
            this.newMainAccountId = newMainAccountId;
            this.makeInvisible = makeInvis;
            this.account = account;
        }

        @Override
        public BaseServiceOutput doInBackground(Void... arg0)
        {
            final String TAG = "UpdateVisibleAccountsTask";

            ServerResult output = null;
            Context context = activity;
            ApplicationManager applicationManager = (ApplicationManager) activity.getApplication();

            try
            {
                CommsManager bankingInfrastructure = applicationManager.getTargetInfrastructure();
                output = bankingInfrastructure.updateVisibleAccounts(activity, "All", account, makeInvisible);
                if (output != null && Utils.isFlagEnabled(output))
                {
                    Logger2.d(TAG, "doInBackground() -> Visibile acc update successful, refreshing account list...");
                    // invalidate the cached accounts list so that it's reloaded from the server
                    applicationManager.getCacheManager().cachedKeys.remove("AccountsListCache");
                    // then we refresh accounts list
                    AccountListOutput accounts = AppUtils.loadAccountsList(context, false);
                    if (accounts != null && Utils.isFlagEnabled(accounts))
                    {
                        Logger2.d(TAG, "doInBackground visibile acc update successful, account list refreshed");
                    }
                    else
                    {
                        Logger2.d(TAG, "doInBackground visibile acc update successful, account list refresh failed");
                    }
                }
                else
                {
                    Logger2.d(TAG, "doInBackground() -> Visibile acc update failed, not refreshing account list");
                }
            }
            catch (Exception e)
            {
                Logger2.log(TAG, "doInBackground() -> Error while updating visible accounts in server", e);
                output = null;
            }

            return output;
        }

        @Override
        public void onPostExecute(BaseServiceOutput output)
        {
            super.onPostExecute(output);
            // Errors use the server's message when there is one, falling back to the generic
            // accounts error text, and leave all local state unchanged.
            if (!Utils.hasFlagEnabled(output))
            {
                activity.showAlert(null, Utils.getErrorMessage(output, getString(R.string.accountsGenericErrorText)));
            }
            else
            {
                if (makeInvisible)
                {
                    visibleAccountIds.remove(account.getUniqueId());
                }
                else
                {
                    visibleAccountIds.add(account.getUniqueId());
                }
                // On a main-account switch the new id goes to the field, the adapter's highlight
                // and the cache, in that order, before the list is redrawn.
                if (newMainAccountId != null)
                {
                    mainAccountId = newMainAccountId;
                    getAdapter(AccountsManagementFragment.this).setSelectedAccountNumber(mainAccountId);
                    setMainAccount(mainAccountId);
                    Logger2.log(TAG, "checkEligibleVisibleAccounts main account=%s" +
                            " invisible, making it invisible and changing main acc to=%s", account.getUniqueId(), mainAccountId);
                    visibleAccountIds = visibleAccountIds == null ? new ArrayList<String>() : visibleAccountIds;
                }

                getAdapter(AccountsManagementFragment.this).notifyDataSetChanged();
            }
        }
    }

    /**
     * Static accessor the inner task uses to reach the fragment's current adapter, which updateUI
     * may have replaced since the task started.
     */
    public static AccountsSectionAdapter getAdapter(AccountsManagementFragment fragment)
    {
        return fragment.adapter;
    }
}
