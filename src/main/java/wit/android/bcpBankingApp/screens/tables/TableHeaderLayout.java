package wit.android.bcpBankingApp.screens.tables;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import obfuscated.ItemLayout;
import obfuscated.StockAdapter;

/**
 * The always visible header row of a table list: one column per ItemLayout of the adapter, with
 * the same weights and gravity as the rows, and one title (string resource) per value shown in
 * that column.
 */
public class TableHeaderLayout extends LinearLayout
{
	public TableHeaderLayout(Context context)
	{
		super(context);
		setOrientation(HORIZONTAL);
	}

	public TableHeaderLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Rebuilds the header columns from the adapter's columns. */
	public void setAdapter(StockAdapter adapter)
	{
		removeAllViews();
		if (adapter == null || adapter.columns == null) {
			return;
		}
		for (ItemLayout column : adapter.columns) {
			LinearLayout columnLayout = new LinearLayout(getContext());
			columnLayout.setOrientation(VERTICAL);
			for (int title : column.values) {
				TextView titleView = new TextView(getContext());
				titleView.setText(title);
				titleView.setGravity(column.getPosition());
				columnLayout.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			addView(columnLayout, new LayoutParams(column.getLayoutParams()));
		}
	}
}
