/*
 * Adapter for a two-level menu list: groups holds the group labels, and children holds each
 * group's child labels at the same index. Row views are recycled, so each get*View call resets
 * every changeable part of the row. The row whose label matches the pending-operations string
 * shows a count badge, read from the application's cache manager.
 */
package obfuscated;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

public class LeftMenuAdapter extends BaseExpandableListAdapter {

	public Context context;
	public List<String> groups;
	/**
	 * Must hold one inner list per group, even if that list is empty, because getChildrenCount and
	 * getGroupView call children.get(groupPosition) and throw IndexOutOfBoundsException if it is
	 * missing.
	 */
	public List<List<String>> children;

	public LeftMenuAdapter(Context context, List<String> groups,
			List<List<String>> children) {
		super();
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String children = (String) getChild(groupPosition, childPosition);
		if (convertView == null) {
			convertView = GuiUtils.inflateLayout(LayoutInflater.from(context),
					R.layout.left_menu_item, null, false);
		}

		TextView textView = (TextView) convertView
				.findViewById(R.id.LeftMenuStdItemText);
		textView.setText(children);
		LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.LeftMenuItemQuantityLayout);
		// The cast assumes the application object is an ApplicationManager; any other Application
		// subclass throws ClassCastException here.
		ApplicationManager am = (ApplicationManager) context.getApplicationContext();
		// Matching on the displayed text ties the badge to the localized string resource, so a
		// menu label that differs from that string never shows the badge.
		if (children.equals(context
				.getString(R.string.operationsPending))) {
			int pending = am.getCacheManager()
					.getEncryptedKeysTable().getNumPendingAuthorizations();
			// Example: three pending authorizations show the badge with the text 3, while zero
			// hides it.
			if (pending > 0) {
				linearLayout.setVisibility(View.VISIBLE);
				View op = convertView.findViewById(R.id.LeftMenuItemQuantity);
				GuiUtils.setTextView(op, String.valueOf(pending));
			}
			else{
				// Every branch without a badge must hide it, because a recycled convertView may
				// still show a badge left over from another row.
				linearLayout.setVisibility(View.GONE);
			}
		}
		else{
			linearLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String strGroup = (String) getGroup(groupPosition);
		if (convertView == null) {
			convertView = GuiUtils.inflateLayout(LayoutInflater.from(context),
					R.layout.left_menu_group_item, null, false);
		}

		ImageView indicator = (ImageView) convertView
				.findViewById(R.id.LeftMenuGroupItemIndicator);

		// A group with no children hides the indicator as INVISIBLE rather than GONE, so the
		// indicator still takes up its space in the row.
		if (children.get(groupPosition).size() == 0) {
			indicator.setVisibility(View.INVISIBLE);
		} else {
			indicator.setVisibility(View.VISIBLE);

			// The plus or minus icon is set on every call because the same view may be reused for
			// a group in the other expansion state.
			if (isExpanded) {
				indicator.setImageResource(R.drawable.expandable_list_minus);
			} else {
				indicator.setImageResource(R.drawable.expandable_list_plus);
			}
		}

		TextView textView = (TextView) convertView
				.findViewById(R.id.LeftMenuGroupItemText);
		textView.setText(strGroup);
		LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.LeftMenuGroupItemQuantityLayout);
		ApplicationManager am = (ApplicationManager) context.getApplicationContext();
		// Unlike child rows, the group badge also requires isLoggedIn() to be true.
		if (strGroup.equals(context
				.getString(R.string.operationsPending)) && ApplicationManager.instance.isLoggedIn()) {
			int pending = am.getCacheManager()
					.getEncryptedKeysTable().getNumPendingAuthorizations();
			if (pending > 0) {
				linearLayout.setVisibility(View.VISIBLE);
				View op = convertView.findViewById(R.id.LeftMenuGroupItemQuantity);
				GuiUtils.setTextView(op, String.valueOf(pending));
			}
			else{
				linearLayout.setVisibility(View.GONE);
			}
		}
		else{
			linearLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	public void setExpandable(boolean expand) {
	}
}
