/*
 * Lists a menu's items for a list view. With showAllItems it uses nonActionItems after
 * flagActionItems, and otherwise the visible items. If the menu's expanded item is among the
 * non-action items, findCheckedIndex stores its position. The adapter then hides that item by
 * reporting one fewer row and shifting later positions up by one. getView reuses or inflates a
 * ListMenuItemView, adds a divider where the group id changes, and binds the item.
 * notifyDataSetChanged recomputes the hidden position first.
 */
package obfuscated;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    public MenuBuilder menu;
    /**
     * -1 means no item is hidden; otherwise this is the expanded item's index in nonActionItems.
     */
    public int checkedIndex = -1;
    public final LayoutInflater inflater;
    public final boolean showAllItems;
    public final int itemLayoutRes;
    public boolean forceShowIcon;

    public MenuAdapter(MenuBuilder menu, LayoutInflater inflater, boolean showAllItems, int itemLayoutRes) {
        this.showAllItems = showAllItems;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayoutRes = itemLayoutRes;
        findCheckedIndex();
    }

    // Remembers where the checked item sits so it can be left out of the list
    public void findCheckedIndex() {
        MenuBuilder menu = this.menu;
        MenuItemImpl menuitemimpl = menu.mExpandedItem;
        if (menuitemimpl != null) {
            // nonActionItems is read only after flagActionItems, the same order getCount and
            // getItem use.
            menu.flagActionItems();
            ArrayList items = menu.nonActionItems;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if ((MenuItemImpl) items.get(i) == menuitemimpl) {
                    this.checkedIndex = i;
                    return;
                }
            }
        }
        this.checkedIndex = -1;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        ArrayList arraylist;
        if (this.showAllItems) {
            MenuBuilder menu = this.menu;
            menu.flagActionItems();
            arraylist = menu.nonActionItems;
        } else {
            arraylist = this.menu.getVisibleItems();
        }
        if (this.checkedIndex < 0) {
            return arraylist.size();
        }
        // The hidden item is left out of the count. For example, 5 items with checkedIndex 2 give
        // a count of 4.
        return arraylist.size() - 1;
    }

    @Override // android.widget.Adapter
    public MenuItemImpl getItem(int position) {
        ArrayList arraylist;
        if (this.showAllItems) {
            MenuBuilder menu = this.menu;
            menu.flagActionItems();
            arraylist = menu.nonActionItems;
        } else {
            arraylist = this.menu.getVisibleItems();
        }
        int i = this.checkedIndex;
        // Positions at or past the hidden index skip over it. With checkedIndex 2, positions 0 and
        // 1 map to 0 and 1, and position 2 maps to 3.
        return (MenuItemImpl) arraylist.get((i < 0 || position < i) ? position : position + 1);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewgroup) {
        boolean flag = false;
        if (view == null) {
            view = this.inflater.inflate(this.itemLayoutRes, viewgroup, false);
        }
        int groupId = getItem(position).groupId;
        int previousPosition = position - 1;
        // The first row compares its group with itself, so it never gets a divider.
        int previousGroupId = previousPosition >= 0 ? getItem(previousPosition).groupId : groupId;
        ListMenuItemView listmenuitemview = (ListMenuItemView) view;
        MenuBuilder menu = this.menu;
        if (menu.isGroupDividerEnabled() && groupId != previousGroupId) {
            flag = true;
        }
        listmenuitemview.setGroupDividerEnabled(flag);
        MenuItemView.ItemView itemView = (MenuItemView.ItemView) view;
        // This only ever turns icon forcing on; a recycled view is never reset to false here.
        if (this.forceShowIcon) {
            listmenuitemview.setForceShowIcon(true);
        }
        itemView.initialize(getItem(position), 0);
        return view;
    }

    @Override // android.widget.BaseAdapter
    public void notifyDataSetChanged() {
        // The hidden index is refreshed before observers are told, so getCount and getItem match
        // the menu's new state.
        findCheckedIndex();
        super.notifyDataSetChanged();
    }
}
