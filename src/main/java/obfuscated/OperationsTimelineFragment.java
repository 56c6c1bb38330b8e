/*
 * Shows a paged timeline of past operations in a SuperRecyclerView, with a filter panel made of
 * child fragments and a search box. loadData reads the accounts from the cache or the server,
 * sorts them and indexes them by number; updateUI then starts an OperationsPendingTask through
 * startHistoryLoad, whose onResult or onError appends entries and calls updateTimelineUI.
 * updateTimelineUI builds the adapter and sticky-header decoration on first use, otherwise
 * notifies only the newly appended rows, and asks for another page while fewer than ten items are
 * loaded. Filter choices come back through onFragmentDataReceived, which turns selected indexes
 * into account codes and status names; resetTimeline then empties the list and reloads from page
 * zero. These methods share timelineItems, currentPage, hasMorePages, notifiedItemsCount, filter
 * and filterStatusEntries.
 */
package obfuscated;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

public class OperationsTimelineFragment extends BaseFragment
        implements OnMoreListener, DraftCallback {
    /**
     * Order matters: status filter indexes from secondaryIds are looked up here, and the whole
     * array is sent as the status list when no status filter is set.
     */
    public static final String[] STATUS_NAMES = {"Executed", "Cancelled", "Expired", "Failed", "WaitingProcessing"};
    private static final String FILTER_TYPE_ACCOUNTS = "FilterTypeAccounts";
    private static final String FILTER_TYPE_DATE = "FilterTypeDate";
    private static final String FILTER_TYPE_STATUS = "FilterTypeStatus";
    private static final String TAG = "OperationsTimelineFragment";

    public ApplicationManager appManager;
    public List<Account> accounts;
    public HashMap<String, Account> accountsByName;
    public TimelineAdapter timelineAdapter;
    public ArrayList<TimelineEntry> timelineItems = new ArrayList<>();
    public boolean hasMorePages;
    public int currentPage = 0;
    /**
     * How many items the current adapter has been told about; updateTimelineUI notifies only the
     * items past this count.
     */
    private int notifiedItemsCount = 0;
    public OperationsPendingTask historyTask;
    public SuperRecyclerView timelineView;
    public View rootView;
    public StickyHeaderDecoration scrollListener;
    public View filterView;
    public ItemInfoSource headerAdapter;
    public AccountListOutput pfmAccountsResult;
    public LinearLayout sideBarLayout;
    public View rightMenuView;
    public ImageView topFilterButton;
    public TextView filterTitleView;
    public EditText searchEditText;
    public ImageView searchClearButton;
    public View footerView;
    /**
     * Null means no status filter, so startHistoryLoad falls back to all STATUS_NAMES.
     */
    public String[] filterStatusEntries;
    public PaymentParams filter;

    @Override
    public void onViewClicked(View v) {
        switch (v.getId()) {
            // Closing goes back one filter level, the same as the back key.
            case R.id.operationsFilterCloseButton:
                isRetainable();
                break;
            // Opens the filter panel with the options list as the first entry on the child back
            // stack, passing the current filter as "FilterObject".
            case R.id.operationsTopFilterButton:
                filterTitleView.setText(getString(R.string.operationsPendingFilterTitle));
                filterView.setVisibility(View.VISIBLE);
                PaymentParams filter = this.filter;
                OperationsFilterOptionsFragment newInstance = new OperationsFilterOptionsFragment();
                Bundle args = new Bundle();
                args.putParcelable("FilterObject", filter);
                newInstance.setArguments(args);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                int i = R.id.operationsFilterContentFrame;
                Fragment fragment = newInstance;
                String tag = newInstance.getFragmentTag();
                fragmentTransaction.add(i, fragment, tag);
                fragmentTransaction.addToBackStack(newInstance.getFragmentTag());
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.operationsHistory);
    }

    @Override
    public void restoreInstanceState(Bundle arg2) {
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    /**
     * Returns true when it took a back action by closing one level of the filter panel, false when
     * the panel is hidden. With one child back stack entry (the options list) it hides the whole
     * panel and, if the filter is flagged, clears the flag and reloads; with a deeper stack, for
     * example options then the accounts sub-filter (count 2), it restores the options title and
     * the footer hidden when the sub-filter opened. In both cases the top entry is popped.
     */
    @Override
    public boolean isRetainable() {
        if (filterView.getVisibility() == View.VISIBLE) {
            if (getChildFragmentManager().getBackStackEntryCount() == 1) {
                filterView.setVisibility(View.GONE);
                if (filter != null && filter.flagged) {
                    filter.flagged = false;
                    resetTimeline();
                }
            } else {
                filterTitleView.setText(getString(R.string.operationsPendingFilterTitle));
                footerView.setVisibility(View.VISIBLE);
            }
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Starts the list over from page zero with the current filter.
     */
    public final void resetTimeline() {
        int itemsSize = timelineItems.size();
        // A new list is built rather than the old one cleared; the adapter is dropped below so
        // updateTimelineUI binds a fresh adapter and header source to this list.
        timelineItems = new ArrayList<>();
        if (itemsSize > 0) {
            // The removal is reported while the old adapter is still attached, so the view drops
            // its rows before the new adapter arrives.
            timelineAdapter.notifyItemRangeRemoved(0, itemsSize);
        }
        timelineAdapter = null;
        sideBarLayout.setVisibility(View.GONE);
        timelineView.hideMoreProgress();
        timelineView.showProgress();
        // An earlier load still running is cancelled so that only the new page-zero load is in
        // flight.
        if (historyTask != null && historyTask.getStatus() == AsyncTask.Status.RUNNING) {
            historyTask.cancel(true);
        }
        currentPage = 0;
        startHistoryLoad(0, filter);
    }

    /**
     * Called after each page arrives or fails; hides the paging progress and shows the list.
     */
    public final void updateTimelineUI() {
        AppLog.d(TAG,
                new StringBuilder().append("updateTimelineUI filteredTimelineTransactions size: ").append(timelineItems.size())
                        .toString());
        timelineView.hideMoreProgress();
        timelineView.showRecycler();
        if (!ResponseUtils.isListEmpty(timelineItems)) {
            sideBarLayout.setVisibility(View.VISIBLE);
        }
        // First call after creation or a reset: builds the adapter, header source and
        // sticky-header decoration around timelineItems.
        if (timelineAdapter == null) {
            AppLog.d(TAG, "updateTimelineUI creating new adapter");
            timelineAdapter = new TimelineAdapter(getSlidingActivity(), timelineItems);
            TimelineAdapter timelineAdapter = this.timelineAdapter;
            // Stable IDs may only be switched while no observers are registered, so this is
            // checked before setHasStableIds.
            if (timelineAdapter.hasObservers()) {
                throw new IllegalStateException(
                        "Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            } else {
                timelineAdapter.setHasStableIds(true);
                timelineView.setAdapter(this.timelineAdapter);
                // The header source reads the same list as the adapter, so headers follow the
                // rows.
                headerAdapter = new ItemInfoSource(getSlidingActivity(), timelineItems);
                // After a reset the old decoration is removed first, otherwise headers from both
                // decorations would be drawn.
                if (scrollListener != null) {
                    timelineView.removeItemDecoration(scrollListener);
                }
                TimelinePosition timelinePosition = TimelinePosition.OverItems;
                RecyclerView.Adapter<?> stickyAdapter = this.timelineAdapter;
                // The decoration needs stable IDs, which were switched on just above, so the else
                // branch is not reached from this path.
                if (stickyAdapter.hasStableIds()) {
                    StickyHeaderDecoration decoration = new StickyHeaderDecoration(
                            new HeaderMeasureCache(this.timelineView.getRecyclerView(), this.headerAdapter, false),
                            false, timelinePosition);
                    StickyHeaderDecoration.AdapterDataObserver observer = decoration.observer;
                    // The decoration's observer is registered so its header cache is refreshed
                    // when rows are inserted or removed.
                    stickyAdapter.registerAdapterDataObserver(observer);
                    scrollListener = decoration;
                    timelineView.addItemDecoration(scrollListener);
                } else {
                    throw new IllegalArgumentException("Adapter must have stable ids");
                }
            }
        } else {
            // Only rows appended since the last call are announced: with 20 already notified and
            // 35 now in the list, 15 rows are inserted at position 20.
            int insertedCount = timelineItems.size() - notifiedItemsCount;
            if (insertedCount > 0) {
                timelineAdapter.notifyItemRangeInserted(notifiedItemsCount, insertedCount);
            }
        }
        notifiedItemsCount = timelineItems.size();
        // A filtered page can hold few matches; with, say, 4 items and more pages on the server,
        // the next page is requested, and this repeats through onResult until at least 10 items
        // are loaded or the last page is reached.
        if (timelineItems.size() < 10 && hasMorePages) {
            AppLog.d(TAG, "asking more pages as the number of transactions is less than 10");
            currentPage++;
            startHistoryLoad(currentPage, filter);
            getSlidingActivity().showLoadingDialog();
        }
    }

    /**
     * Sets up the views and listeners and returns true so data loading goes ahead; appManager must
     * be set here because loadData uses it.
     */
    @Override
    public boolean shouldGetData(View rootView) {
        appManager = getSlidingActivity().getApplicationManager();
        this.rootView = rootView;
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext(), 1, false);
        timelineView = (SuperRecyclerView) this.rootView.findViewById(R.id.timelineRecyclerView);
        timelineView.setLayoutManager(linearLayoutManager);
        // onMoreAsked is called as the list nears its end, with 10 as the threshold.
        timelineView.setupMoreListener(this, 10);

        View filterCloseButton = rootView.findViewById(R.id.operationsFilterCloseButton);
        filterTitleView = (TextView) rootView.findViewById(R.id.operationsFilterTitleTextView);
        topFilterButton = (ImageView) rootView.findViewById(R.id.operationsTopFilterButton);
        sideBarLayout = (LinearLayout) rootView.findViewById(R.id.sideBarView);
        filterView = rootView.findViewById(R.id.operationsFilterView);
        rightMenuView = rootView.findViewById(R.id.rightMenuViewMain);
        footerView = this.rootView.findViewById(R.id.footer);
        filterCloseButton.setOnClickListener(this);
        topFilterButton.setOnClickListener(this);
        // The right menu stays disabled until a non-empty filter is received.
        rightMenuView.setEnabled(false);

        searchEditText = (EditText) this.rootView.findViewById(R.id.operationsSearchEditText);
        searchClearButton =
                (ImageView) this.rootView.findViewById(R.id.operationsSearchClearImageView);
        searchEditText.setOnEditorActionListener(new SearchActionListener(this));
        searchClearButton.setOnClickListener(new ClearTextClickListener3(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        MenuCallback menuCallback = new MenuCallback() {
            @Override
            public void onCancel() {
            }

            // Confirming the menu marks the filter icon as on, closes the filter panel and reloads
            // with the current filter.
            @Override
            public void onConfirm() {
                topFilterButton
                        .setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_filter_on));
                filterView.setVisibility(View.GONE);
                getChildFragmentManager().popBackStack();
                resetTimeline();
            }
        };
        ViewUtils.setupBottomMenus(getSlidingActivity(), rootView
                        .findViewById(R.id.bottomMenu), null,
                null, R.string.accTransactsSearchMenu,
                R.drawable.history_search, menuCallback);

        AppLog.d(TAG, "Timeline enabled");
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_operations_timeline;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * After the accounts are loaded, the first page is fetched with no filter.
     */
    @Override
    public void updateUI(String errorMsg) {
        super.updateUI(errorMsg);
        startHistoryLoad(currentPage, null);
    }

    @Override
    public String loadData() {
        String errorMessage = null;
        accountsByName = new HashMap<>();

        try {
            Account[] accountsArray =
                    appManager.getCacheManager().getAccountsTable().getAccounts().getAccounts();
            if (ResponseUtils.isArrayEmpty(accountsArray)) {
                // Not in cache: Ask server
                pfmAccountsResult = appManager.getTargetInfrastructure()
                        .requestAccountList(getSlidingActivity(), "");
                // Paging progress is shown while the server reply is handled.
                timelineView.showMoreProgress();
                boolean isPfmAccountsError =
                        !ResponseUtils.isArrayEmpty(pfmAccountsResult.getErrors());
                // On a server error the accounts array stays empty, so accounts ends up null and
                // accountsByName stays empty; entries then have no source account.
                if (isPfmAccountsError) {
                    timelineView.showRecycler();
                    errorMessage = ResponseUtils
                            .getErrorMessage(pfmAccountsResult, getActivity().getString(R.string.accountsCacheDataText));
                    AppLog.e(TAG,
                            "getData accountListOutput was unsuccessful; errorMsg=%s", errorMessage);
                } else {
                    AppLog.d(TAG,
                            "getData Got the PFM accounts list from the server");
                    accountsArray = pfmAccountsResult.getAccounts();
                }
            }

            SlidingMenusActivity activity = getSlidingActivity();

            List<Account> accounts = null;
            if (!ResponseUtils.isArrayEmpty(accountsArray)) {
                ApplicationManager applicationManager =
                        activity.getApplicationManager();
                accounts = Arrays.asList(accountsArray);
                String cacheManagerKey = applicationManager.getCacheManagerKey();
                // Sorting happens only when the cache manager key is non-empty; otherwise the list
                // keeps the server or cache order.
                if (!StringUtils.isNullOrEmpty(cacheManagerKey)) {
                    Collections.sort(accounts, new AccountsComparator(cacheManagerKey));
                }
            }

            // This order is the one the accounts filter lists and whose indexes it reports back,
            // so it must not change between showing the filter and reading its result.
            this.accounts = accounts;
            if (!ResponseUtils.isListEmpty(accounts)) {
                for (Account account : accounts) {
                    // Keyed by account number; if two accounts share a number, the later one wins.
                    accountsByName.put(account.getNumber(), account);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorMessage;
    }

    @Override
    public void onFragmentDataReceived(Bundle bundle) {
        super.onFragmentDataReceived(bundle);
        if (bundle.containsKey("FilterChanged")) {
            String label = null;
            // The label of the previous filter is kept and copied onto the new one.
            if (this.filter != null) {
                label = this.filter.getLabel();
            }
            this.filter = bundle.getParcelable("FilterChanged");
            if (this.filter != null && !this.filter.isEmpty()) {
                // A non-empty filter closes one level of the panel and enables the right menu; the
                // reload itself happens later through the menu confirm or a flagged filter in
                // isRetainable.
                isRetainable();
                rightMenuView.setEnabled(true);
                this.filter.setLabel(label);
                ArrayList<Integer> primaryIds = this.filter.getPrimaryIds();
                // Convert from array of (account) indexes to array of
                // (account) codes
                if (!ResponseUtils.isListEmpty(primaryIds)) {
                    Integer[] codesArray = new Integer[primaryIds.size()];
                    int i = 0;
                    // Account indexes become account codes: primaryIds [0, 2] give the codes of
                    // accounts 0 and 2 in the sorted list.
                    for (Integer accountIdx : primaryIds) {
                        codesArray[i] = accounts.get(accountIdx).getCode();
                        i++;
                    }
                    this.filter.codes = codesArray;
                }
                ArrayList<Integer> secondaryIds = this.filter.getSecondaryIds();
                if (!ResponseUtils.isListEmpty(secondaryIds)) {
                    this.filterStatusEntries = new String[secondaryIds.size()];
                    // Status indexes become names: secondaryIds [1, 3] give "Cancelled" and
                    // "Failed", which are also sent as the filter's tags.
                    for (int i = 0; i < secondaryIds.size(); i++) {
                        int statusIdx = secondaryIds.get(i);
                        this.filterStatusEntries[i] = STATUS_NAMES[statusIdx];
                    }
                    this.filter.tags = this.filterStatusEntries;
                }
            } else {
                // An empty or missing filter resets the icon, drops the status filter so all
                // statuses are requested again, and disables the right menu.
                topFilterButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_filter));
                this.filterStatusEntries = null;
                rightMenuView.setEnabled(false);
            }
        } else {
            int optionIdx = bundle.getInt("FilterOptionIdx");
            String title = null;
            FilterFragment fragment = null;
            // 0 opens the accounts filter, 1 the date filter, 2 the status filter; any other value
            // opens nothing.
            switch (optionIdx) {
                case 0:
                    // Entries follow the order of the accounts list, whose indexes the filter reports back
                    List<Account> filterAccounts =
                            this.accounts != null ? this.accounts : Collections.<Account>emptyList();
                    int accountsCount = filterAccounts.size();
                    CharSequence[] accountsNumbers = new CharSequence[accountsCount];
                    CharSequence[] accountsNames = new CharSequence[accountsCount];
                    int i = 0;
                    for (Account account : filterAccounts) {
                        accountsNames[i] = AccountUtils.getAccountDisplayName(account);
                        accountsNumbers[i] = account.getNumber();
                        i++;
                    }
                    fragment = FilterFragment.newInstance(FILTER_TYPE_ACCOUNTS,
                            this.filter, accountsNames);
                    // Account numbers are passed as sub-entries, one under each display name, in
                    // the same order.
                    fragment.getArguments().putCharSequenceArray("SubEntriesCharArray",
                            accountsNumbers);
                    title = getString(R.string.operationsPendingFilterAccounts);
                    break;
                case 1:
                    CharSequence[] charSequenceArray =
                            getResources().getTextArray(R.array.operationsDateFilterEntries);
                    fragment = new DateFilterFragment();
                    Bundle bundleDate = new Bundle();
                    bundleDate.putCharSequenceArray("EntriesCharArray", charSequenceArray);
                    bundleDate.putParcelable("FilterObject", filter);
                    bundleDate.putString("FilterType", FILTER_TYPE_DATE);
                    fragment.setArguments(bundleDate);
                    title = getString(R.string.accTransactsDate);
                    break;
                case 2:
                    charSequenceArray =
                            getResources().getTextArray(R.array.operationsStatusFilterEntries);
                    fragment = FilterFragment.newInstance(FILTER_TYPE_STATUS,
                            filter, charSequenceArray);
                    title = getString(R.string.operationsFilterStatusTitle);
                    break;
            }
            // The current panel content is hidden, not removed, and the sub-filter is added on the
            // back stack, so isRetainable's pop shows the options list again. The footer is hidden
            // here and restored there.
            if (fragment != null) {
                footerView.setVisibility(View.GONE);
                Fragment oldFragment =
                        getChildFragmentManager().findFragmentById(R.id.operationsFilterContentFrame);
                filterTitleView.setText(title);
                FragmentTransaction childFragmentTransaction = getChildFragmentManager().beginTransaction();
                childFragmentTransaction.hide(oldFragment);
                childFragmentTransaction
                        .add(R.id.operationsFilterContentFrame, fragment);
                childFragmentTransaction.addToBackStack(fragment.getFragmentTag());
                childFragmentTransaction.commit();
            }
        }
    }

    /**
     * Each call creates a new task and replaces historyTask; an earlier task is not cancelled
     * here, only in resetTimeline and onDestroy.
     */
    public final void startHistoryLoad(int page, PaymentParams filter) {

        historyTask = new OperationsPendingTask(
                getSlidingActivity(), "History",
                filterStatusEntries == null ? STATUS_NAMES : filterStatusEntries, this, filter);
        historyTask.execute(page);
    }

    /**
     * Appends one timeline entry per operation, then lets updateTimelineUI show them and decide on
     * further paging.
     */
    @Override
    public void onResult(ArrayList<OperationDetails> operations, boolean hasMorePages) {
        timelineView.hideMoreProgress();
        this.hasMorePages = hasMorePages;
        if (!ResponseUtils.isListEmpty(operations)) {
            for (OperationDetails operation : operations) {
                // The source account is found by account number and is null when the number is not
                // in the loaded accounts.
                Account sourceAccount =
                        accountsByName.get(operation.getAccountNumber());

                timelineItems
                        .add(new TimelineEntry(operation.getAmount(),
                                operation.getCurrency(), operation.getDescription(),
                                operation.getDate(),
                                String.valueOf(operation.getAuthorizationId()),
                                (String) operation.fields.get("Status"), sourceAccount));
            }
            AppLog.d(TAG, new StringBuilder()
                    .append("convertOperationsToTimeline unfilteredTimelineTransactions size: ").append(timelineItems.size()).toString());
        }
        updateTimelineUI();
    }

    /**
     * Called by the list near its end; loads the next page only while the last reply said more
     * pages exist.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        AppLog.d(TAG, "onMoreAsked");
        if (hasMorePages) {
            AppLog.d(TAG, "onMoreAsked hasMorePages");
            timelineView.showMoreProgress();
            // The page counter moves before the request, so the task fetches the page after the
            // last one loaded.
            currentPage++;
            startHistoryLoad(currentPage, filter);
            getSlidingActivity().showLoadingDialog();
        } else {
            AppLog.d(TAG, "onMoreAsked no more pages");
            timelineView.hideMoreProgress();
        }
    }

    @Override
    public void onError(String error) {
        getSlidingActivity().showAlert(getString(R.string.error_generic_title), error);
        // Clearing hasMorePages stops both the automatic paging in updateTimelineUI and further
        // requests from onMoreAsked, while the items already loaded stay shown.
        hasMorePages = false;
        updateTimelineUI();
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still running when the fragment is destroyed is cancelled.
        if (historyTask != null && historyTask.getStatus() == AsyncTask.Status.RUNNING) {
            historyTask.cancel(true);
        }
    }
}
