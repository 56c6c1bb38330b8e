package obfuscated;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

/**
 * One tab of the pending operations pager: the operations of one group (getOperationsList with
 * that OperationsGroup), all pages loaded in turn. On the first tab the user can act on them: a
 * tap opens the details with the authorize and refuse actions, and a long press selects several
 * for signing together.
 */
public class PendingOperationsFragment extends BaseDataFragment implements DraftCallback, OperationsAdapter.SelectionListener {
    /** OperationsGroup sent for each tab, in the order of operationsPendingTabs. */
    public static final String[] GROUPS = {"ToAuthorize", "Authorized", "All"};

    public int tab;
    public ArrayList<OperationDetails> operations = new ArrayList<>();
    public int currentPage;
    public OperationsAdapter adapter;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public Button signButton;
    public OperationsPendingTask loadTask;

    public static PendingOperationsFragment newInstance(int tab) {
        PendingOperationsFragment fragment = new PendingOperationsFragment();
        Bundle args = new Bundle();
        args.putInt("Tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreArguments(Bundle args) {
        super.restoreArguments(args);
        if (args != null) {
            tab = args.getInt("Tab");
        }
    }

    @Override
    public boolean shouldGetData(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.pendingOperationsRecyclerView);
        emptyView = (TextView) rootView.findViewById(R.id.pendingOperationsEmptyTextView);
        signButton = (Button) rootView.findViewById(R.id.pendingOperationsSignButton);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        signButton.setVisibility(View.GONE);
        signButton.setOnClickListener(this);
        // Each tab starts with an empty list, shown again from the first page.
        operations = new ArrayList<>();
        adapter = null;
        currentPage = 0;
        loadPage();
        return false;
    }

    public final void loadPage() {
        loadTask = new OperationsPendingTask(getSlidingActivity(), GROUPS[tab % GROUPS.length], null, this, null);
        executeTask(loadTask, currentPage);
    }

    @Override
    public void onResult(ArrayList<OperationDetails> result, boolean hasMorePages) {
        operations.addAll(result);
        if (adapter == null) {
            adapter = tab == 0 ? new OperationsAdapter(getSlidingActivity(), operations, this)
                    : new OperationsAdapter(getSlidingActivity(), 0, operations);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(operations.isEmpty() ? View.VISIBLE : View.GONE);
        if (hasMorePages) {
            currentPage++;
            loadPage();
        }
    }

    @Override
    public void onError(String error) {
        getSlidingActivity().showAlert(getString(R.string.error_generic_title), error);
        emptyView.setVisibility(operations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The sign button is offered while operations are selected. */
    @Override
    public void onSelectionCountChanged(int count) {
        signButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** Opens the confirmation of the selected operations, which signs them together. */
    @Override
    public void onViewClicked(View view) {
        if (view.getId() == R.id.pendingOperationsSignButton && adapter != null && !adapter.selectedOperations.isEmpty()) {
            OperationConfirmDetailsFragment fragment = new OperationConfirmDetailsFragment();
            Bundle args = new Bundle();
            args.putSerializable("OperationsList", new ArrayList<>(adapter.selectedOperations));
            args.putBoolean("ShowActions", true);
            args.putBoolean("IsConfirm", true);
            fragment.setArguments(args);
            adapter.setSelectionMode(false);
            adapter.clearSelection();
            getSlidingActivity().getFragmentNavigator().addContentFragmentHidingOld(fragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_pending_operations;
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    @Override
    public String getFragmentTag() {
        return "PendingOperationsFragment" + tab;
    }
}
