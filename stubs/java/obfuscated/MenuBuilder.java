// Stand-in for appcompat's MenuBuilder, as the menu copies in obfuscated call it (MenuPresenter,
// MenuItemImpl and SubMenuBuilder of this tree, public fields).
package obfuscated;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A menu: its items in display order, the split of the visible items into action items and
 * overflow items, and the presenters that show it.
 */
public class MenuBuilder implements AppMenu {
    /** Category bits of the item order, as Menu.CATEGORY_MASK lays them out. */
    private static final int[] CATEGORY_TO_ORDER = new int[] {1, 4, 5, 3, 2, 0};
    /** performItemAction flag: opening a submenu leaves this menu open. */
    private static final int FLAG_KEEP_OPEN_ON_SUBMENU_OPENED = 4;

    public final Context mContext;
    public CharSequence mHeaderTitle;
    public Drawable mHeaderIcon;
    public View mHeaderView;
    /** The item whose action view is expanded, if any. */
    public MenuItemImpl mExpandedItem;
    public Callback callback;
    /** Show-as-action flags given to items added from now on. */
    public int defaultShowAsAction = MenuItem.SHOW_AS_ACTION_NEVER;
    public boolean groupDividerEnabled;

    private final ArrayList<MenuItemImpl> items = new ArrayList<>();
    private final ArrayList<MenuItemImpl> visibleItems = new ArrayList<>();
    public final ArrayList<MenuItemImpl> actionItems = new ArrayList<>();
    public final ArrayList<MenuItemImpl> nonActionItems = new ArrayList<>();
    private boolean isVisibleItemsStale = true;
    private boolean isActionItemsStale = true;
    private boolean qwertyMode;
    private boolean isClosing;
    private final CopyOnWriteArrayList<WeakReference<MenuPresenter>> presenters = new CopyOnWriteArrayList<>();

    /**
     * Told when an item is selected and when the menu's presentation mode changes.
     */
    public interface Callback {
        boolean onMenuItemClicked(MenuBuilder menu, MenuItem item);

        void onMenuModeChanged(MenuBuilder menu);
    }

    public MenuBuilder(Context context) {
        this.mContext = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Adds a presenter, set up for this menu with the given context.
     */
    public void addMenuPresenter(MenuPresenter presenter, Context menuContext) {
        presenters.add(new WeakReference<>(presenter));
        presenter.initForMenu(menuContext, this);
        isActionItemsStale = true;
    }

    public boolean isGroupDividerEnabled() {
        return groupDividerEnabled;
    }

    public MenuBuilder getRootMenu() {
        return this;
    }

    boolean dispatchMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback != null && callback.onMenuItemClicked(menu, item);
    }

    private MenuItem addInternal(int group, int id, int categoryOrder, CharSequence title) {
        int ordering = getOrdering(categoryOrder);
        MenuItemImpl item = new MenuItemImpl(this, group, id, categoryOrder, ordering, title, defaultShowAsAction);
        items.add(findInsertIndex(items, ordering), item);
        onItemsChanged(true);
        return item;
    }

    private static int getOrdering(int categoryOrder) {
        int index = (categoryOrder & CATEGORY_MASK) >> CATEGORY_SHIFT;
        if (index < 0 || index >= CATEGORY_TO_ORDER.length) {
            throw new IllegalArgumentException("order does not contain a valid category.");
        }
        return (CATEGORY_TO_ORDER[index] << CATEGORY_SHIFT) | (categoryOrder & USER_MASK);
    }

    private static int findInsertIndex(ArrayList<MenuItemImpl> items, int ordering) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getOrdering() <= ordering) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public MenuItem add(CharSequence title) {
        return addInternal(0, 0, 0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return addInternal(0, 0, 0, mContext.getString(titleRes));
    }

    @Override
    public MenuItem add(int group, int id, int categoryOrder, CharSequence title) {
        return addInternal(group, id, categoryOrder, title);
    }

    @Override
    public MenuItem add(int group, int id, int categoryOrder, int title) {
        return addInternal(group, id, categoryOrder, mContext.getString(title));
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return addSubMenu(0, 0, 0, title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return addSubMenu(0, 0, 0, mContext.getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        MenuItemImpl item = (MenuItemImpl) addInternal(group, id, categoryOrder, title);
        SubMenuBuilder subMenu = new SubMenuBuilder(mContext, this, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, int titleRes) {
        return addSubMenu(group, id, categoryOrder, mContext.getString(titleRes));
    }

    /**
     * Adds one item per activity that handles intent, as Menu.addIntentOptions describes.
     */
    @Override
    public int addIntentOptions(int group, int id, int categoryOrder, ComponentName caller, Intent[] specifics,
            Intent intent, int flags, MenuItem[] outSpecificItems) {
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> lri = pm.queryIntentActivityOptions(caller, specifics, intent, 0);
        int count = lri != null ? lri.size() : 0;
        if ((flags & FLAG_APPEND_TO_GROUP) == 0) {
            removeGroup(group);
        }
        for (int i = 0; i < count; i++) {
            ResolveInfo ri = lri.get(i);
            Intent rintent = new Intent(ri.specificIndex < 0 ? intent : specifics[ri.specificIndex]);
            rintent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
            MenuItem item = add(group, id, categoryOrder, ri.loadLabel(pm)).setIcon(ri.loadIcon(pm)).setIntent(rintent);
            if (outSpecificItems != null && ri.specificIndex >= 0) {
                outSpecificItems[ri.specificIndex] = item;
            }
        }
        return count;
    }

    @Override
    public void removeItem(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId() == id) {
                items.remove(i);
                onItemsChanged(true);
                return;
            }
        }
    }

    /**
     * Every item of the group is removed wherever it sits in the list, unlike appcompat, which
     * removes only the run of consecutive items starting at the group's first item.
     */
    @Override
    public void removeGroup(int group) {
        boolean removed = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getGroupId() == group) {
                items.remove(i);
                removed = true;
            }
        }
        if (removed) {
            onItemsChanged(true);
        }
    }

    @Override
    public void clear() {
        if (mExpandedItem != null) {
            collapseItemActionView(mExpandedItem);
        }
        items.clear();
        onItemsChanged(true);
    }

    /**
     * Every checkable item of the group is set, unlike appcompat, which also skips items that are
     * not exclusive-checkable and holds off presenter updates while it loops.
     */
    void setExclusiveItemChecked(MenuItem item) {
        int group = item.getGroupId();
        for (MenuItemImpl curItem : items) {
            if (curItem.getGroupId() == group && curItem.isCheckable()) {
                curItem.setCheckedInt(curItem == item);
            }
        }
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (MenuItemImpl item : items) {
            if (item.getGroupId() == group) {
                item.setExclusiveCheckable(exclusive);
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItemImpl item : items) {
            if (item.getGroupId() == group) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItemImpl item : items) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        for (MenuItemImpl item : items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        for (MenuItemImpl item : items) {
            if (item.getItemId() == id) {
                return item;
            }
            if (item.hasSubMenu()) {
                MenuItem possibleItem = item.getSubMenu().findItem(id);
                if (possibleItem != null) {
                    return possibleItem;
                }
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return findItemWithShortcutForKey(keyCode, event) != null;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        qwertyMode = isQwerty;
        onItemsChanged(false);
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        MenuItemImpl item = findItemWithShortcutForKey(keyCode, event);
        boolean handled = false;
        if (item != null) {
            handled = performItemAction(item, flags);
        }
        if ((flags & FLAG_ALWAYS_PERFORM_CLOSE) != 0) {
            close(true);
        }
        return handled;
    }

    /**
     * Only the event's lower-cased Unicode character is compared with each top-level item's
     * shortcut, unlike appcompat, which also matches through the key character map and modifier
     * keys and searches submenus.
     */
    private MenuItemImpl findItemWithShortcutForKey(int keyCode, KeyEvent event) {
        char shortcutChar = Character.toLowerCase((char) event.getUnicodeChar());
        for (MenuItemImpl item : items) {
            char itemShortcut = qwertyMode ? item.getAlphabeticShortcut() : item.getNumericShortcut();
            if (itemShortcut != 0 && item.isEnabled() && Character.toLowerCase(itemShortcut) == shortcutChar) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return performItemAction(findItem(id), flags);
    }

    public boolean performItemAction(MenuItem item, int flags) {
        return performItemAction(item, null, flags);
    }

    /**
     * Invokes the item, or opens its submenu through the presenters. The menu closes afterwards
     * unless a submenu was opened or FLAG_PERFORM_NO_CLOSE is given.
     */
    public boolean performItemAction(MenuItem item, MenuPresenter preferredPresenter, int flags) {
        MenuItemImpl itemImpl = (MenuItemImpl) item;
        if (itemImpl == null || !itemImpl.isEnabled()) {
            return false;
        }
        boolean invoked = itemImpl.invoke();
        // Only an item's own submenu is opened here, unlike appcompat, which also creates and
        // prepares a submenu for an item whose action provider reports one.
        if (itemImpl.hasCollapsibleActionView()) {
            invoked |= itemImpl.expandActionView();
            if (invoked) {
                close(true);
            }
        } else if (itemImpl.hasSubMenu()) {
            if ((flags & FLAG_KEEP_OPEN_ON_SUBMENU_OPENED) == 0) {
                close(false);
            }
            SubMenuBuilder subMenu = (SubMenuBuilder) itemImpl.getSubMenu();
            invoked |= dispatchSubMenuSelected(subMenu, preferredPresenter);
            if (!invoked) {
                close(true);
            }
        } else if ((flags & FLAG_PERFORM_NO_CLOSE) == 0) {
            close(true);
        }
        return invoked;
    }

    private boolean dispatchSubMenuSelected(SubMenuBuilder subMenu, MenuPresenter preferredPresenter) {
        if (presenters.isEmpty()) {
            return false;
        }
        boolean result = false;
        if (preferredPresenter != null) {
            result = preferredPresenter.onSubMenuSelected(subMenu);
        }
        for (WeakReference<MenuPresenter> ref : presenters) {
            MenuPresenter presenter = ref.get();
            if (presenter == null) {
                presenters.remove(ref);
            } else if (!result) {
                result = presenter.onSubMenuSelected(subMenu);
            }
        }
        return result;
    }

    /**
     * Closes the menu and tells every presenter; allMenusAreClosing is true when the whole menu
     * hierarchy closes.
     */
    public final void close(boolean allMenusAreClosing) {
        if (isClosing) {
            return;
        }
        isClosing = true;
        for (WeakReference<MenuPresenter> ref : presenters) {
            MenuPresenter presenter = ref.get();
            if (presenter == null) {
                presenters.remove(ref);
            } else {
                presenter.onCloseMenu(this, allMenusAreClosing);
            }
        }
        isClosing = false;
    }

    @Override
    public void close() {
        close(true);
    }

    /**
     * Marks the item lists stale and asks every presenter to update its views.
     */
    public void onItemsChanged(boolean structureChanged) {
        // Presenters are updated at once on every change, unlike appcompat, which can hold off
        // these updates and replay them later as one dispatch.
        if (structureChanged) {
            isVisibleItemsStale = true;
            isActionItemsStale = true;
        }
        for (WeakReference<MenuPresenter> ref : presenters) {
            MenuPresenter presenter = ref.get();
            if (presenter == null) {
                presenters.remove(ref);
            } else {
                presenter.updateMenuView(structureChanged);
            }
        }
    }

    void onItemActionRequestChanged(MenuItemImpl item) {
        isActionItemsStale = true;
        onItemsChanged(true);
    }

    public ArrayList<MenuItemImpl> getVisibleItems() {
        if (!isVisibleItemsStale) {
            return visibleItems;
        }
        visibleItems.clear();
        for (MenuItemImpl item : items) {
            if (item.isVisible()) {
                visibleItems.add(item);
            }
        }
        isVisibleItemsStale = false;
        isActionItemsStale = true;
        return visibleItems;
    }

    /**
     * Splits the visible items into actionItems and nonActionItems. The presenters decide which
     * items are action buttons; without one that does, every item goes to the overflow.
     */
    public void flagActionItems() {
        ArrayList<MenuItemImpl> visible = getVisibleItems();
        if (!isActionItemsStale) {
            return;
        }
        boolean flagged = false;
        for (WeakReference<MenuPresenter> ref : presenters) {
            MenuPresenter presenter = ref.get();
            if (presenter == null) {
                presenters.remove(ref);
            } else {
                flagged |= presenter.flagActionItems();
            }
        }
        actionItems.clear();
        nonActionItems.clear();
        if (flagged) {
            for (MenuItemImpl item : visible) {
                if (item.isActionButton()) {
                    actionItems.add(item);
                } else {
                    nonActionItems.add(item);
                }
            }
        } else {
            nonActionItems.addAll(visible);
        }
        isActionItemsStale = false;
    }

    public boolean expandItemActionView(MenuItemImpl item) {
        if (presenters.isEmpty()) {
            return false;
        }
        boolean expanded = false;
        for (WeakReference<MenuPresenter> ref : presenters) {
            MenuPresenter presenter = ref.get();
            if (presenter == null) {
                presenters.remove(ref);
            } else if ((expanded = presenter.expandItemActionView(this, item))) {
                break;
            }
        }
        if (expanded) {
            mExpandedItem = item;
        }
        return expanded;
    }

    public boolean collapseItemActionView(MenuItemImpl item) {
        if (presenters.isEmpty() || mExpandedItem != item) {
            return false;
        }
        boolean collapsed = false;
        for (WeakReference<MenuPresenter> ref : presenters) {
            MenuPresenter presenter = ref.get();
            if (presenter == null) {
                presenters.remove(ref);
            } else if ((collapsed = presenter.collapseItemActionView(this, item))) {
                break;
            }
        }
        if (collapsed) {
            mExpandedItem = null;
        }
        return collapsed;
    }
}
