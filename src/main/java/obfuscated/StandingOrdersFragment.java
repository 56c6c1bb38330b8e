/*
 * In the BaseDataFragment flow, shouldGetData binds the views and loadData fills orders from the
 * server. updateUI then turns each entry into a text row that keeps its index into orders, and a
 * tap reads the entry back by that index in openDetail.
 */
package obfuscated;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

/**
 * The standing orders of the user's current accounts (menu "operationsStandingOrders"): one row
 * per order with its name, beneficiary and amount. A tap opens the order's detail, from which it
 * can be modified or cancelled.
 */
public class StandingOrdersFragment extends BaseDataFragment {
    public static final String TAG = "StandingOrdersFragment";

    /** The orders shown, each with the account it belongs to, in list order. */
    public ArrayList<Pair<Account, StandingOrderDetail>> orders = new ArrayList<Pair<Account, StandingOrderDetail>>();
    /**
     * Bound in shouldGetData, which must run before updateUI uses them.
     */
    public ListView ordersList;
    public View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.screen_standing_orders;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.operationsStandingOrders);
    }

    /** The list is always loaded again, so nothing is restored. */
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

    @Override
    public boolean shouldGetData(View rootView) {
        this.ordersList = (ListView) rootView.findViewById(R.id.standingOrdersListView);
        this.emptyView = rootView.findViewById(R.id.ListViewEmptyView);
        return true;
    }

    /**
     * Asks the server for the first page of standing orders of each cached current account.
     * Returns null on success, otherwise the error shown to the user.
     */
    @Override
    public String loadData() {
        // Cleared first so that a reload does not append to the rows of the previous load.
        this.orders.clear();
        CommsManager server = getSlidingActivity().getApplicationManager().getTargetInfrastructure();
        AccountListOutput accountList = getSlidingActivity().getApplicationManager().getCacheManager().getAccountsTable().getAccounts();
        Account[] accounts = accountList == null ? null : accountList.getAccounts();
        // With no cached account list, the load counts as successful and leaves orders empty, so
        // updateUI shows the empty view.
        if (accounts == null) {
            return null;
        }
        try {
            for (Account account : accounts) {
                // Only current accounts with a sequence are queried. The sequence is the request's
                // path key and is later unboxed by putInt in openDetail, so skipping null here
                // keeps that call from failing.
                if (!AccountUtils.isCurrentAccount2(account) || account.getSequence() == null) {
                    continue;
                }
                // Only page 1 is requested, and the MorePages field of the answer is not read, so
                // orders beyond the first page are not listed.
                StandingOrdersResponse response = server.getStandingOrders(getSlidingActivity(), account.getSequence(), (short) 1);
                // A failed answer for one account is logged and skipped rather than reported, so
                // the other accounts still load.
                if (!Utils.isSuccess(response)) {
                    Logger2.info(TAG, "loadData no standing orders for account %s", account.getAccountNumber());
                    continue;
                }
                StandingOrderDetail[] accountOrders = (StandingOrderDetail[]) response.fields.get("StandingOrders");
                if (accountOrders != null) {
                    for (StandingOrderDetail order : accountOrders) {
                        this.orders.add(new Pair<Account, StandingOrderDetail>(account, order));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop and returns the connection error to show, while the
            // orders collected before it stay in the list.
            Logger2.info(TAG, "loadData error loading standing orders", e);
            return getString(R.string.accountsConnectionErrorText);
        }
        return null;
    }

    @Override
    public void updateUI(String errorMsg) {
        super.updateUI(errorMsg);
        ArrayList<Pair<Integer, String>> rows = new ArrayList<Pair<Integer, String>>();
        // Rows carry their index in orders. For example, with two orders on a first account and
        // one on a second, the rows carry 0, 1 and 2, and tapping the third opens the second
        // account's order.
        for (int i = 0; i < this.orders.size(); i++) {
            StandingOrderDetail order = this.orders.get(i).second;
            String label = StringUtils.appendIfNotEmpty(StringUtils.objectToString(order.getOrderName()),
                    StringUtils.objectToString(order.getBeneficiaryName()), " - ");
            label = StringUtils.appendIfNotEmpty(label, StringUtils.objectToString(order.getAmount()) + " "
                    + StringUtils.objectToString(order.getCurrency()), "\n");
            rows.add(new Pair<Integer, String>(i, label));
        }
        this.emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        this.ordersList.setAdapter(new ActionItemAdapter<Pair<Integer, String>>(getSlidingActivity(), rows, 0,
                new ActionItemAdapter.OnItemClickListener<Pair<Integer, String>>() {

                    @Override
                    public void onItemClick(View view, Object item) {
                        openDetail(((Pair<Integer, String>) item).first);
                    }
                }));
    }

    /** Opens the detail of the order at the given row. */
    public void openDetail(int index) {
        // The index comes from a row built in updateUI, so it matches the entry only while orders
        // has not changed since that update.
        Pair<Account, StandingOrderDetail> row = this.orders.get(index);
        Bundle args = new Bundle();
        args.putInt("accountSequence", row.first.getSequence());
        args.putString("accountNumber", row.first.getAccountNumber());
        // The transfer id is read straight from the raw fields and turned into a string.
        args.putString("transferID", StringUtils.objectToString(row.second.fields.get("TransferId")));
        args.putString("nextTransferDate", row.second.getOrderValueDate());
        StandingOrderDetailFragment detail = new StandingOrderDetailFragment();
        detail.setArguments(args);
        getSlidingActivity().getFragmentNavigator().addContentFragment(detail, true);
    }
}
