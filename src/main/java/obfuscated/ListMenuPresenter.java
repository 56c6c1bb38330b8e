/*
 * Shows a MenuBuilder's non-action items as a list. getAdapter lazily builds a MenuAdapter, which
 * reads the menu's nonActionItems on every call, skips itemOffset leading items and hides the
 * expanded item. initForMenu binds the menu and an optional themed context, updateMenuView
 * refreshes the adapter, and a clicked row goes back to the menu through performItemAction.
 * onSubMenuSelected opens a dialog driven by a second ListMenuPresenter, with a
 * MenuDialogController as its callback and as its click, key and dismiss listener. Open and close
 * events go to the registered Callback when one is set.
 */
package obfuscated;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ExpandedMenuView;

import java.util.ArrayList;

/**
 * Presents the items of a {@link MenuBuilder} through a list adapter and opens sub-menus in a dialog.
 */
public class ListMenuPresenter implements MenuPresenter, AdapterView.OnItemClickListener {

    /**
     * initForMenu replaces this, and with a theme set it becomes a ContextThemeWrapper around the
     * passed context.
     */
    public Context context;

    public LayoutInflater inflater;

    /** The menu shown by this presenter */
    public MenuBuilder mMenu;

    public ExpandedMenuView listView;

    /**
     * May be null; every use checks it before forwarding.
     */
    public MenuPresenter.Callback callback;

    /**
     * Stays null until the first getAdapter call, so initForMenu and updateMenuView skip the
     * refresh before then.
     */
    public MenuAdapter adapter;

    /** Layout inflated for each list item */
    public int itemLayout;

    /** Number of leading menu items the adapter skips */
    public int itemOffset;

    /** Theme applied to the context, 0 for none */
    public int themeResId;

    /**
     * themeResId starts at 0, so initForMenu keeps an unthemed context unless the field is set
     * before it runs.
     */
    public ListMenuPresenter(Context context, int itemLayout) {
        this.itemLayout = itemLayout;
        themeResId = 0;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        // With a theme, a new wrapper and a matching inflater are always made, whatever context
        // was held before.
        if (themeResId != 0)
        {
            this.context = new ContextThemeWrapper(context, themeResId);
            inflater = LayoutInflater.from(this.context);
        } else
        if (this.context != null)
        {
            // Without a theme, the passed context is taken only when one was already held, and an
            // existing inflater is kept.
            this.context = context;
            if (inflater == null)
            {
                inflater = LayoutInflater.from(this.context);
            }
        }
        mMenu = menu;
        // Recomputes the expanded index against the newly bound menu and redraws the list.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public ListAdapter getAdapter() {
        if (adapter == null)
        {
            adapter = new MenuAdapter();
        }
        return adapter;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCallback(Callback cb) {
        callback = cb;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu)
    {
        // A sub-menu with no visible items opens no dialog and reports false.
        if (!subMenu.hasVisibleItems())
        {
            return false;
        }
        MenuDialogController dialogController = new MenuDialogController(subMenu);
        MenuBuilder dialogMenu = dialogController.menu;
        AppAlertDialog.Builder builder = new AppAlertDialog.Builder(dialogMenu.mContext);
        // The dialog's list presenter uses the builder's context, and registering it with the
        // sub-menu lets that menu drive its updates.
        dialogController.presenter = new ListMenuPresenter(builder.getContext2(),
                LayoutIds.abc_list_menu_item_layout);
        ListMenuPresenter presenter = dialogController.presenter;
        presenter.callback = dialogController;
        dialogController.menu.addMenuPresenter(presenter, dialogController.menu.mContext);
        ListAdapter listadapter = dialogController.presenter.getAdapter();
        AlertController.AlertParams params = builder.params;
        params.mAdapter = listadapter;
        params.mOnClickListener = dialogController;
        View headerView = dialogMenu.mHeaderView;
        // A custom header view replaces the icon and title; otherwise the menu's header icon and
        // title are used.
        if (headerView != null)
        {
            params.mCustomTitleView = headerView;
        } else
        {
            params.mIcon = dialogMenu.mHeaderIcon;
            params.mTitle = dialogMenu.mHeaderTitle;
        }
        builder.params.mOnKeyListener = dialogController;
        dialogController.dialog = builder.create();
        dialogController.dialog.setOnDismissListener(dialogController);
        // Window attributes are changed before show() so they apply when the dialog appears.
        WindowManager.LayoutParams layoutparams = dialogController.dialog.getWindow().getAttributes();
        layoutparams.type = 1003;
        layoutparams.flags = layoutparams.flags | 0x20000;
        dialogController.dialog.show();
        // The callback hears of the sub-menu only after the dialog is showing.
        if (callback != null)
        {
            callback.onOpenSubMenu(subMenu);
        }
        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (callback != null)
        {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean flagActionItems() {
        // This presenter marks no items as action items and reports false.
        return false;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        // Action views are never expanded here; false reports that nothing changed.
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter maps the row position, so itemOffset and the hidden expanded item are
        // accounted for before the item is performed.
        mMenu.performItemAction(adapter.getItem(position), this, 0);
    }

    /** Adapter over the menu's non-action items that leaves out the expanded item. */
    public class MenuAdapter extends BaseAdapter
    {
        /**
         * Index of the expanded item in nonActionItems, or -1 when none is expanded or it is not a
         * non-action item.
         */
        public int expandedIndex;

        public MenuAdapter() {
            expandedIndex = -1;
            findExpandedIndex();
        }

        public void findExpandedIndex() {
            // mMenu must already be set, so the adapter has to be built after initForMenu or this
            // dereference fails.
            MenuItemImpl expandedItem = mMenu.mExpandedItem;
            if (expandedItem != null)
            {
                // Flagging first makes nonActionItems match the menu's current split of items.
                mMenu.flagActionItems();
                ArrayList<MenuItemImpl> items = mMenu.nonActionItems;
                int count = items.size();
                for (int i = 0; i < count; i++)
                {
                    MenuItemImpl item = items.get(i);
                    if (item == expandedItem)
                    {
                        expandedIndex = i;
                        return;
                    }
                }
            }
            // Reached when nothing is expanded or the expanded item is not among the non-action
            // items.
            expandedIndex = -1;
        }

        @Override
        public int getCount() {
            mMenu.flagActionItems();
            // Example: 6 non-action items, itemOffset 1 and an expanded item give 6 - 1 - 1 = 4
            // rows.
            int numMenuItems = mMenu.nonActionItems.size() - itemOffset;
            if (expandedIndex < 0)
            {
                return numMenuItems;
            } else
            {
                return numMenuItems - 1;
            }
        }

        @Override
        public MenuItemImpl getItem(int position)
        {
            MenuBuilder menu = mMenu;
            menu.flagActionItems();
            ArrayList<MenuItemImpl> items = menu.nonActionItems;
            int index = position + itemOffset;
            int mExpandedIndex = expandedIndex;
            // Example: itemOffset 0 and expandedIndex 2 map positions 0 and 1 to indices 0 and 1,
            // while position 2 skips to index 3.
            if (mExpandedIndex >= 0 && index >= mExpandedIndex)
            {
                index++;
            }
            return (MenuItemImpl)items.get(index);
        }

        @Override
        public long getItemId(int position)
        {
            // Row ids are just positions, so they change whenever the list shifts.
            return (long)position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // A recycled row is reused as is; only a new row is inflated.
                convertView = inflater.inflate(itemLayout, parent, false);
            }
            // itemLayout must inflate to a MenuItemView.ItemView, or this cast throws.
            MenuItemView.ItemView itemView = (MenuItemView.ItemView)convertView;
            itemView.initialize(getItem(position),0);
            return convertView;
        }

        @Override
        public void notifyDataSetChanged()
        {
            // Recomputed before the base notify so observers that requery getCount see the new
            // index.
            findExpandedIndex();
            super.notifyDataSetChanged();
        }
    }

}
