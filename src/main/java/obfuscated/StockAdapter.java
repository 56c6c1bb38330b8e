package obfuscated;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the securities table (AccountsStockDetailFragment): one column per ItemLayout, each
 * showing the item's labels for the column's Column ids (ContentItem.getLabel), one below the
 * other, with the column's weight and gravity.
 */
public class StockAdapter extends BaseAdapter {
    public Context context;
    public ItemLayout[] columns;
    public List<InvestmentDetails> items;

    public StockAdapter(Context context, ItemLayout[] columns, List<InvestmentDetails> items) {
        this.context = context;
        this.columns = columns;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are rebuilt each time, since the columns may have changed since the view was made.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        InvestmentDetails item = items.get(position);
        for (ItemLayout column : columns) {
            LinearLayout columnLayout = new LinearLayout(context);
            columnLayout.setOrientation(LinearLayout.VERTICAL);
            for (int columnId : column.ids) {
                TextView valueView = new TextView(context);
                valueView.setText(StringUtils.objectToString(item.getLabel(columnId)));
                valueView.setGravity(column.getPosition());
                columnLayout.addView(valueView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            row.addView(columnLayout, new LinearLayout.LayoutParams(column.getLayoutParams()));
        }
        return row;
    }
}
