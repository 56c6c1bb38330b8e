/*
 * Adapts a list of accounts for a list view: each row is inflated once, recycled by the list, and
 * filled by AppUtils.bindAccountView with the account at that position.
 */
package obfuscated;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The expanded list of the source account selector (GuiUtils.addAccountSelectorLogic): one row per
 * account, in the pager's order, showing its name and number.
 */
public class AccountListAdapter extends BaseAdapter {
    public final SlidingMenusActivity activity;
    public final List<Account> accounts;

    public AccountListAdapter(SlidingMenusActivity activity, List<Account> accounts) {
        this.activity = activity;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        // A null list gives an empty selector instead of failing.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions; the list has no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list has no row to recycle; a recycled row is rebound below, so
        // nothing from its old account may be kept outside the binding.
        if (convertView == null) {
            convertView = GuiUtils.inflateLayout(LayoutInflater.from(activity), R.layout.item_account_selector_account, parent, false);
        }
        AppUtils.bindAccountView(accounts.get(position), convertView, activity, null);
        return convertView;
    }
}
