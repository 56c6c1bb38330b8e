/*
 * Lets the user pick entries for one kind of operations filter (accounts, status or date) and
 * sends the updated filter on. onCreateView restores the type, a PaymentParams filter and the
 * entry labels from the arguments. It lets valid saved state override them, preselects the ids the
 * filter already holds for that type and shows them in a FilterSelectView. Highlight callbacks
 * keep selectedIndexes current and gate the search button. Search runs applyFilter, which writes
 * the selection back into the filter and hands it to the timeline screen.
 */
package obfuscated;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.views.FilterSelectView;

public class FilterFragment extends BaseDataFragment implements FilterSelectView.HighlightCallback {
    public CharSequence[] entries;
    public CharSequence[] subEntries;
    public ArrayList<Integer> selectedIndexes;
    public PaymentParams filter;
    public String filterType;

    public Button searchButton;
    public FilterSelectView filterView;
    public View rootView;

    /**
     * Arguments use the same keys as saveState and restoreArguments, so one restore routine reads
     * both. subEntries is never passed here and stays null unless a saved bundle supplies it.
     */
    public static FilterFragment newInstance(String filterType, PaymentParams filter, CharSequence[] items) {
        FilterFragment fragment = new FilterFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequenceArray("EntriesCharArray", items);
        bundle.putParcelable("FilterObject", filter);
        bundle.putString("FilterType", filterType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.operations_history_generic_filter;
    }

    @Override
    public String getFragmentTag() {
        return "OperationsGenericFilterFragment";
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // A null bundle leaves every field as it was; in a non-null bundle a missing key sets the
        // matching field to null.
        if (savedInstanceState != null) {
            subEntries = savedInstanceState.getCharSequenceArray("SubEntriesCharArray");
            entries = savedInstanceState.getCharSequenceArray("EntriesCharArray");
            filter = savedInstanceState.getParcelable("FilterObject");
            filterType = savedInstanceState.getString("FilterType");
        }
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        // Saved state counts as usable only when it holds both the filter type and the entries;
        // filter and subEntries may still be absent.
        return !(savedInstanceState == null
                || savedInstanceState.getString("FilterType") == null
                || savedInstanceState.getCharSequenceArray("EntriesCharArray") == null);
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        restoreArguments(savedInstanceState);
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        savedInstanceState.putCharSequenceArray("SubEntriesCharArray", subEntries);
        savedInstanceState.putCharSequenceArray("EntriesCharArray", entries);
        savedInstanceState.putParcelable("FilterObject", filter);
        savedInstanceState.putString("FilterType", filterType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<Integer> preselectedOptions = null;

        Logger2.debug(getFragmentTag(), "onCreateView arguments=" + getArguments()
                + " savedInstanceState=" + savedInstanceState);
        // Arguments are applied first so that valid saved state, restored next, overwrites them.
        restoreArguments(getArguments());

        View root = GuiUtils.inflateLayout(inflater, getLayoutId(), container, false);
        rootView = root;

        searchButton = (Button) root.findViewById(R.id.operations_filter_search_btn);

        boolean restoredFromSaved = false;
        if (hasSavedData(savedInstanceState)) {
            Logger2.debug(getFragmentTag(), "onCreateView savedInstanceState has valid data, calling restoreInstanceState");
            restoredFromSaved = true;

            restoreInstanceState(savedInstanceState);
        }

        if (restoredFromSaved) {
            Logger2.debug(getFragmentTag(), "onCreateView restoredFromSavedInstanceState, calling updateUI");
            updateUI(null);
        }
        else {
            Logger2.debug(getFragmentTag(), "onCreateView shouldGetData and restoredFromSavedInstanceState=false, "
                    + "nothing to do");
        }

        if (filter == null) {
            filter = new PaymentParams();
        }

        // filterType must be non-null here, since a switch on a null String throws
        // NullPointerException. An unrecognized type leaves preselectedOptions null, so nothing is
        // preselected.
        switch (filterType) {
            case "FilterTypeAccounts":
                preselectedOptions = filter.getPrimaryIds();
                break;
            case "FilterTypeStatus":
                preselectedOptions = filter.getSecondaryIds();
                break;
            case "FilterTypeDate":
                preselectedOptions = filter.extraIds;
                break;
        }

        selectedIndexes = preselectedOptions;

        // Run once by hand so the search button's enabled state matches the preselection before
        // any user input; searchButton has to be looked up first because onHighlight uses it.
        onHighlight(selectedIndexes);

        filterView = (FilterSelectView) root.findViewById(R.id.operations_filter_view);
        filterView.setHighlightCallback(this);
        filterView.setItems(entries, subEntries, selectedIndexes);

        searchButton.setOnClickListener(this);

        return root;
    }


    @Override
    public void onHighlight(ArrayList<Integer> preselectedIndexes) {
        selectedIndexes = preselectedIndexes;
        // Search is enabled only while at least one entry is highlighted.
        searchButton.setEnabled(!Utils.isListEmpty(preselectedIndexes));
    }

    @Override
    public void onViewClicked(View v) {
        if (v.getId() == R.id.operations_filter_search_btn) {
            applyFilter();
        }
    }

    /**
     * Stores the selection in the filter field for the current type, then, for accounts and
     * status, also stores a display label. For example, indexes [2] on the accounts type set
     * reference to entries[2], while [0, 3] set it to the multiple-items string. The date type
     * gets no label, and an empty selection leaves the labels as they were.
     */
    public void applyFilter() {
        switch(filterType){
            case "FilterTypeAccounts":
                filter.selectedIds = selectedIndexes;
                break;
            case "FilterTypeStatus":
                filter.relatedIds = selectedIndexes;
                break;
            case "FilterTypeDate":
                filter.extraIds = selectedIndexes;
                break;
        }

        if(!Utils.isListEmpty(selectedIndexes)) {
            if(!filterType.equals("FilterTypeDate")) {
                // Each selected value is used as an index into entries, so it must lie within its
                // bounds.
                String selectedRelatedText = selectedIndexes.size() > 1 ? getString(R.string.operationsHistoryMultiple) : entries[selectedIndexes.get(0)].toString();

                switch (filterType) {
                    case "FilterTypeAccounts":
                        filter.reference = selectedRelatedText;
                        break;
                    case "FilterTypeStatus":
                        filter.entity = selectedRelatedText;
                        break;
                }
            }
        }

        // Both navigator calls target the timeline screen with the same bundle, which carries the
        // updated filter under FilterChanged; the first also names the filter options screen as
        // sender.
        Bundle preSelectedWrapper = new Bundle();
        preSelectedWrapper.putParcelable("FilterChanged", filter);
        getNavigator().showFragmentWithSender("OperationsTimelineFragment", "OperationsFilterOptionsFragment", preSelectedWrapper);

        getNavigator().showFragment("OperationsTimelineFragment", preSelectedWrapper);
    }
}
