/*
 * HeaderListView variant whose createListView installs a PullToRefreshListView, with forced
 * vertical scrollbar turned off, as the inherited listView.
 */
package wit.android.bcpBankingApp.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import obfuscated.PullToRefreshListView;

public class HeaderListPullToRefreshView extends HeaderListView
{
	public HeaderListPullToRefreshView(Context context)
	{
		super(context);
	}

	@Override
	public void createListView()
	{
		PullToRefreshListView lv = new PullToRefreshListView(HeaderListPullToRefreshView.this.getContext());
		lv.setForceVerticalScrollBarEnabled(false);
		listView = lv;
	}

	public HeaderListPullToRefreshView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
