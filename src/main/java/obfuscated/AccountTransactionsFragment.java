/*
 * Drives paged loading of one account's movements. The first view calls loadData, which resets the
 * paging fields and fetches page 1. Later pages come from loadMore, which the scroll listener
 * starts when the last row shows and the previous answer reported more pages. Each page's
 * movements are appended to transactions, and updateUI either builds the date-grouped adapter for
 * the current ListView or hands it the whole list again. The paging fields and the movements are
 * saved to and restored from the state bundle, so a recreated view shows what was loaded without
 * asking the server again.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import pt.millennium.corpApp.R;

/**
 * Movements tab of the account screen (AccountInfoFragment). Loads the account's movements page
 * by page, by account kind: current account (getCurrentAccountMovements), term deposit
 * (getTimeDepositAccountMovements) or card account (getCardAccountMovements), grouped by date in an
 * AccountHistoryAdapter. The next page is asked for when the list is scrolled to its end and the
 * server said there are more. A tapped movement opens AccountTransactionDetailFragment.
 */
public class AccountTransactionsFragment extends BaseDataFragment
        implements SectionedListAdapter.SectionedListListener<TransactionRecord>, AccountHistoryAdapter.SectionListener {

    /**
     * Serves as the log tag, the fragment tag and the background task's tag.
     */
    private static final String TAG = "AccountTransactionsFragment";
    /** Movements asked for per page. */
    private static final short PAGE_SIZE = 20;

    public Account account;
    public String accountType;
    public String accountSubType;

    public ListView listView;
    public View messageLayer;
    public AccountHistoryAdapter adapter;

    /** Movements loaded so far, in server order. */
    public ArrayList<TransactionRecord> transactions = new ArrayList<TransactionRecord>();
    /** Last page loaded (1 is the first). */
    public short pageNumber;
    /**
     * Token from the last successful answer, sent with the next request; null before the first
     * page.
     */
    public String nextPageToken;
    /**
     * Whether the server reported a page after pageNumber; every failure clears it, which stops
     * further automatic loads.
     */
    public boolean morePages;
    /**
     * True while a loadMore task runs, so repeated scroll callbacks at the end of the list start
     * only one request.
     */
    public boolean loadingMore;

    @Override
    public boolean hasSavedData(Bundle bundle) {
        // Only a saved movement list counts as saved data, and restoreInstanceState relies on it
        // being there.
        return bundle != null && bundle.getSerializable("transactions") != null;
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        super.restoreArguments(arguments);
        if (arguments != null) {
            account = (Account) arguments.getSerializable("account");
            accountType = arguments.getString("accountType");
            accountSubType = arguments.getString("accountSubType");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void restoreInstanceState(Bundle state) {
        // Called only when hasSavedData is true, because the log line reads transactions.size().
        account = (Account) state.getSerializable("account");
        accountType = state.getString("accountType");
        accountSubType = state.getString("accountSubType");
        transactions = (ArrayList<TransactionRecord>) state.getSerializable("transactions");
        pageNumber = state.getShort("pageNumber");
        nextPageToken = state.getString("nextPageToken");
        morePages = state.getBoolean("morePages");
        Logger2.debug(TAG, "restoreInstanceState account=%s transactions=%s", account, transactions.size());
    }

    @Override
    public void saveState(Bundle state) {
        state.putSerializable("account", account);
        state.putString("accountType", accountType);
        state.putString("accountSubType", accountSubType);
        state.putSerializable("transactions", transactions);
        state.putShort("pageNumber", pageNumber);
        state.putString("nextPageToken", nextPageToken);
        state.putBoolean("morePages", morePages);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_generic_list;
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
        rootView.findViewById(R.id.hl_header).setVisibility(View.GONE);
        messageLayer = rootView.findViewById(R.id.list_message_layer);
        ((TextView) rootView.findViewById(R.id.list_message)).setText(R.string.accTransactsNoTransactions);
        listView = (ListView) rootView.findViewById(R.id.lv_content);
        // A page shown again (the pager recreates its view) gets its movements back from its saved
        // state in onViewCreated, into an adapter for the new list; only a first view loads them
        boolean loaded = adapter != null;
        // Dropping the old adapter makes updateUI build one for this new ListView instead of
        // feeding an adapter attached to the discarded one.
        adapter = null;
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads when the last row is visible: with 20 rows, the first visible at 14 and 6
                // visible, 14 + 6 >= 20 starts a load. An empty list never triggers one.
                if (morePages && !loadingMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        return !loaded;
    }

    @Override
    public String loadData() {
        // A full load starts over from page 1 and drops earlier pages.
        transactions = new ArrayList<TransactionRecord>();
        pageNumber = 0;
        nextPageToken = null;
        morePages = false;
        return loadNextPage();
    }

    /**
     * Loads the page after pageNumber and adds its movements. Returns the error to show, or null.
     */
    public final String loadNextPage() {
        CommsManager comms = getSlidingActivity().getApplicationManager().getTargetInfrastructure();
        // pageNumber only advances after a good answer, so a failed page is asked for again on the
        // next try; the first call asks for page 1.
        short page = (short) (pageNumber + 1);
        XmlRecord output = null;
        TransactionRecord[] pageTransactions = null;
        try {
            // Card is checked before time deposit; every other account is read as a current
            // account.
            if (AppUtils.isCardAccount(account)) {
                CardTransactionListOutput cardOutput = comms.getCardAccountMovements(getActivity(), null, null, page, null,
                        account.getAccountSequence(), account.getCurrency(), nextPageToken, PAGE_SIZE, null, null);
                output = cardOutput;
                if (cardOutput != null) {
                    pageTransactions = (TransactionRecord[]) cardOutput.fields.get("Transactions");
                    Object totalPages = cardOutput.fields.get("TotalPages");
                    // Card answers carry a page count instead of a flag: page 2 of TotalPages 3
                    // leaves more pages, page 3 of 3 does not, and a missing count means none.
                    morePages = totalPages != null && page < Integer.parseInt(totalPages.toString());
                }
            } else if (AppUtils.isTimeDeposit(account)) {
                CdaTransactionListResponse cdaOutput = comms.getTimeDepositAccountMovements(getSlidingActivity(), account.getAccountSequence(),
                        account.getNumber(), account.getCompany(), account.getCurrency(), page, PAGE_SIZE, nextPageToken);
                output = cdaOutput;
                if (cdaOutput != null) {
                    pageTransactions = (TransactionRecord[]) cdaOutput.fields.get("Transactions");
                    // A missing MorePages becomes the text null, which parses as false and ends
                    // paging.
                    morePages = Boolean.parseBoolean(String.valueOf(cdaOutput.fields.get("MorePages")));
                }
            } else {
                DdaTransactionListOutput ddaOutput = comms.getCurrentAccountMovements(getSlidingActivity(), null, null, page,
                        account.getAccountSequence(), account.getCurrency(), null, null, PAGE_SIZE, nextPageToken);
                output = ddaOutput;
                if (ddaOutput != null) {
                    pageTransactions = (TransactionRecord[]) ddaOutput.fields.get("Transactions");
                    morePages = Boolean.parseBoolean(String.valueOf(ddaOutput.fields.get("MorePages")));
                }
            }
        } catch (Exception e) {
            // Any exception, including a non-numeric TotalPages, is shown as a connection error.
            Logger2.error(TAG, "loadNextPage error getting the account movements from the server", e);
            morePages = false;
            return getString(R.string.accountsConnectionErrorText);
        }
        // A null answer or one whose flag is not enabled shows the server's message, or the
        // generic one, and leaves the page number unchanged.
        if (output == null || !Utils.isFlagEnabled(output)) {
            morePages = false;
            return Utils.getErrorMessage(output, getString(R.string.accountsGenericErrorText));
        }
        pageNumber = page;
        nextPageToken = (String) output.fields.get("NextPageToken");
        // A page without a movement array still counts as loaded.
        if (pageTransactions != null) {
            transactions.addAll(Arrays.asList(pageTransactions));
        }
        Logger2.debug(TAG, "loadNextPage page=%s movements=%s morePages=%s", page, transactions.size(), morePages);
        return null;
    }

    /** Loads the next page in the background and redraws the list. */
    public final void loadMore() {
        // Set before the task starts, because the scroll listener keeps firing while the list sits
        // at its end.
        loadingMore = true;
        executeTask(new BankingAsyncTask<Void, Void, String>(getSlidingActivity(), this, TAG) {
            @Override
            public String doInBackground(Void... params) {
                return loadNextPage();
            }

            @Override
            public void onPostExecute(String error) {
                super.onPostExecute(error);
                // Cleared even after an error; morePages, already false then, keeps the listener
                // from retrying.
                loadingMore = false;
                updateUI(error);
            }
        });
    }

    @Override
    public void updateUI(String errorMsg) {
        super.updateUI(errorMsg);
        // The adapter always gets the full list so far, not just the new page.
        TransactionRecord[] records = transactions.toArray(new TransactionRecord[0]);
        if (adapter == null) {
            adapter = new AccountHistoryAdapter(getSlidingActivity(), records, false, this, this, getSlidingActivity(), account);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(adapter);
        } else {
            adapter.transactions = records;
            adapter.setTransactions(records);
            adapter.notifyDataSetChanged();
        }
        // The no-movements message shows whenever the list is empty, after an error as well.
        messageLayer.setVisibility(records.length == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSectionCountChanged(int sectionCount) {
        Logger2.debug(TAG, "onSectionCountChanged movements=%s", sectionCount);
    }

    @Override
    public void onRowClicked(TransactionRecord item, View view, Bundle bundle) {
        Logger2.debug(TAG, "onRowClicked movement=%s", item);
        AccountTransactionDetailFragment detailFragment = new AccountTransactionDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("account", account);
        // The movement travels as an XmlRecord; card movements also pass their MovementKey
        // separately.
        args.putSerializable("transaction", (XmlRecord) item);
        if (item instanceof CardTransaction) {
            args.putString("movementKey", (String) ((CardTransaction) item).fields.get("MovementKey"));
        }
        detailFragment.setArguments(args);
        getSlidingActivity().getFragmentNavigator().addContentFragmentHidingOld(detailFragment);
    }

    @Override
    public void onSectionClicked(int section) {
    }

    @Override
    public void onSectionToggled(int section) {
    }
}
