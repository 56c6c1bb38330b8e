package wit.android.bcpBankingApp.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import obfuscated.SectionedBaseAdapter;

/**
 * A list of sections: a frame holding one ListView fed by a {@link SectionedBaseAdapter}, whose
 * row taps go to the adapter. Subclasses may supply another ListView in createListView().
 */
public class HeaderListView extends FrameLayout
{
	public ListView listView;
	public SectionedBaseAdapter adapter;
	public View emptyLayout;

	private final DataSetObserver emptyObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateEmptyLayout();
		}
	};
	private SectionedBaseAdapter observedAdapter;

	public HeaderListView(Context context)
	{
		super(context);
		init();
	}

	public HeaderListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		createListView();
		listView.setVerticalFadingEdgeEnabled(false);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Creates the list shown by this view into listView. */
	public void createListView()
	{
		listView = new ListView(getContext());
	}

	public ListView getListView()
	{
		return listView;
	}

	public void setAdapter(SectionedBaseAdapter adapter)
	{
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(emptyObserver);
			observedAdapter = null;
		}
		this.adapter = adapter;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(emptyObserver);
			observedAdapter = adapter;
		}
		updateEmptyLayout();
	}

	public void addHeaderView(View view)
	{
		listView.addHeaderView(view);
	}

	/** Shown over the list while the adapter has no rows. */
	public void setEmptyLayout(View emptyLayout)
	{
		if (this.emptyLayout != null) {
			removeView(this.emptyLayout);
		}
		this.emptyLayout = emptyLayout;
		if (emptyLayout != null) {
			addView(emptyLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		updateEmptyLayout();
	}

	/** Same as {@link #setEmptyLayout(View)}. */
	public void setEmptyView(View emptyView)
	{
		setEmptyLayout(emptyView);
	}

	private void updateEmptyLayout()
	{
		if (emptyLayout != null) {
			emptyLayout.setVisibility(adapter == null || adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
