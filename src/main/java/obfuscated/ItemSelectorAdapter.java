package obfuscated;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The expanded list of the item selector (GuiUtils.addItemSelectorLogic): the items grouped by the
 * map's keys, each group under a header row with its title (headers, in the map's order), then one
 * row per item (an account or a product). The two flags are kept as the selector passes them;
 * the rows are the same either way.
 */
public class ItemSelectorAdapter extends BaseAdapter {

    /** Told which item the selector shows, with the key of its account in the accounts map. */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(T item, View view, String accountKey);
    }

    public final SlidingMenusActivity activity;
    public final HashMap<String, Account> accountsMap;
    public final OnItemSelectedListener<Object> listener;
    /** Rows in list order: a String for a header, the item otherwise. */
    public final List<Object> rows = new ArrayList<Object>();

    public ItemSelectorAdapter(SlidingMenusActivity activity, LinkedHashMap<String, ArrayList<Object>> map,
                               HashMap<String, Account> accountsMap, String[] headers, boolean adapterFlag,
                               boolean secondFlag, OnItemSelectedListener<Object> listener) {
        this.activity = activity;
        this.accountsMap = accountsMap;
        this.listener = listener;
        int group = 0;
        for (String key : map.keySet()) {
            rows.add(headers != null && group < headers.length ? headers[group] : key);
            rows.addAll(map.get(key));
            group++;
        }
    }

    /** Shows the item (account or product) in a selector row or page. */
    public static void bindItem(Object item, View view, SlidingMenusActivity activity) {
        if (item instanceof Account) {
            AppUtils.bindAccountView((Account) item, view, activity, null);
        } else if (item instanceof TermDepositProduct) {
            View name = view.findViewById(R.id.AccountNameView);
            if (name instanceof TextView) {
                ((TextView) name).setText(StringUtils.objectToString(((TermDepositProduct) item).fields.get("Name")));
            }
            View number = view.findViewById(R.id.NumberView);
            if (number != null) {
                number.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return !(rows.get(position) instanceof String);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof String) {
            if (convertView == null) {
                convertView = GuiUtils.inflateLayout(LayoutInflater.from(activity), R.layout.item_account_list_section, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.AccountSectionText)).setText(((String) row).toUpperCase());
        } else {
            if (convertView == null) {
                convertView = GuiUtils.inflateLayout(LayoutInflater.from(activity), R.layout.item_account_selector_account, parent, false);
            }
            bindItem(row, convertView, activity);
        }
        return convertView;
    }
}
