/*
 * Lists the account kinds the customer holds, read from the cached account list with no server
 * call. loadData walks the ordered type names from resources, keeping each type that has accounts
 * together with its display title, and updateUI shows the titles. A tap maps the row position back
 * to the type and opens the management screen with it in the arguments. Nothing is saved, so the
 * list is rebuilt from the cache whenever the view is created.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pt.millennium.corpApp.R;

/**
 * Settings > Accounts: the account types the customer holds (from the cached account list, in the
 * accountTypesOrder order). A tapped type opens AccountsManagementFragment for it, where the
 * accounts of that type are renamed, given a picture, hidden or made the main account.
 */
public class AccountsListFragment extends BaseDataFragment {
    private static final String TAG = "AccountsListFragment";

    public ListView listView;
    public View emptyView;
    /** Account types shown, index-aligned with typeTitles. */
    public ArrayList<String> accountTypes = new ArrayList<String>();
    public ArrayList<String> typeTitles = new ArrayList<String>();

    public static AccountsListFragment newInstance() {
        AccountsListFragment fragment = new AccountsListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.settingsAccounts);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_listview;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean useDialog() {
        return false;
    }

    @Override
    public boolean shouldGetData(View rootView) {
        emptyView = rootView.findViewById(R.id.ListViewEmptyView);
        listView = (ListView) rootView.findViewById(R.id.ListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index accountTypes because the adapter is built from typeTitles, which
                // is filled in the same order.
                String accountType = accountTypes.get(position);
                Logger2.info(TAG, "onItemClick accountType=%s", accountType);
                AccountsManagementFragment fragment = new AccountsManagementFragment();
                Bundle args = new Bundle();
                args.putString("accountType", accountType);
                fragment.setArguments(args);
                getSlidingActivity().getFragmentNavigator().addContentFragment(fragment, true);
            }
        });
        // Returning true asks for loadData on every view creation.
        return true;
    }

    @Override
    public String loadData() {
        // Fresh lists, so a reload does not append types a second time.
        accountTypes = new ArrayList<String>();
        typeTitles = new ArrayList<String>();
        AccountListOutput allAccounts = getSlidingActivity().getApplicationManager().getCacheManager().getAccountsTable().getAccounts();
        // Only types named in the resource array are shown, in its order: with the array current,
        // card, loan and accounts of current and card kinds, the rows are current then card.
        for (String accountType : getResources().getStringArray(R.array.accountTypesOrder)) {
            List<Account> accounts = AppUtils.getAccountsMap(allAccounts, accountType).get(accountType);
            // Types without accounts are left out.
            if (!Utils.isListEmpty(accounts)) {
                accountTypes.add(accountType);
                typeTitles.add(getTypeTitle(accountType));
            }
        }
        Logger2.debug(TAG, "loadData accountTypes=%s", accountTypes);
        return null;
    }

    /** The section title the accounts overview uses for the type. */
    public final String getTypeTitle(String accountType) {
        // Matching ignores case; any type not named here, current accounts included, gets the
        // current account title.
        if ("CardAccount".equalsIgnoreCase(accountType)) {
            return getString(R.string.accountsCardEntryText);
        } else if ("TimeDepositAccount".equalsIgnoreCase(accountType)) {
            return getString(R.string.accountsTimeEntryText);
        } else if ("SecuritiesAccount".equalsIgnoreCase(accountType)) {
            return getString(R.string.accountsStockEntryText);
        } else if ("LoanAccount".equalsIgnoreCase(accountType)) {
            return getString(R.string.accountsLoanEntryText);
        }
        return getString(R.string.accountsCurrentEntryText);
    }

    @Override
    public void updateUI(String errorMsg) {
        super.updateUI(errorMsg);
        // A new adapter each time, over the titles list whose positions the click listener
        // indexes.
        listView.setAdapter(new ArrayAdapter<String>(getSlidingActivity(), android.R.layout.simple_list_item_1, typeTitles));
        // Shown when no held type appears in the order array.
        emptyView.setVisibility(typeTitles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        return false;
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
    }

    @Override
    public void saveState(Bundle bundle) {
    }
}
