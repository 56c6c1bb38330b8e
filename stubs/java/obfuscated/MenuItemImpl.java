// Stand-in for appcompat's MenuItemImpl, as the menu copies in obfuscated call it (fields showAsAction,
// groupId, actionViewExpanded, actionProvider).
package obfuscated;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * One item of a MenuBuilder. Changes that affect how the menu lays out its items are reported to
 * the menu.
 */
public final class MenuItemImpl implements MenuItem {
    private static final int SHOW_AS_ACTION_MASK = MenuItem.SHOW_AS_ACTION_NEVER
            | MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_ALWAYS;

    private static final int CHECKABLE = 0x00000001;
    private static final int CHECKED = 0x00000002;
    private static final int EXCLUSIVE = 0x00000004;
    private static final int HIDDEN = 0x00000008;
    private static final int ENABLED = 0x00000010;
    private static final int IS_ACTION = 0x00000020;

    public final MenuBuilder menu;
    public final int id;
    public final int groupId;
    public final int categoryOrder;
    public final int ordering;
    public CharSequence title;
    public CharSequence titleCondensed;
    public Intent intent;
    public char shortcutNumericChar;
    public char shortcutAlphabeticChar;
    public Drawable iconDrawable;
    public int iconResId;
    public SubMenuBuilder subMenu;
    public Runnable itemCallback;
    public MenuItem.OnMenuItemClickListener clickListener;
    public int flags = ENABLED;
    public int showAsAction;
    public View actionView;
    public ItemActionProvider actionProvider;
    public MenuItem.OnActionExpandListener onActionExpandListener;
    public boolean actionViewExpanded;
    public ContextMenu.ContextMenuInfo menuInfo;

    public MenuItemImpl(MenuBuilder menu, int group, int id, int categoryOrder, int ordering, CharSequence title, int showAsAction) {
        this.menu = menu;
        this.id = id;
        this.groupId = group;
        this.categoryOrder = categoryOrder;
        this.ordering = ordering;
        this.title = title;
        this.showAsAction = showAsAction;
    }

    /**
     * Runs the item's action: its click listener, the menu callback, its runnable, its intent, in
     * that order, until one handles it.
     */
    public boolean invoke() {
        if (clickListener != null && clickListener.onMenuItemClick(this)) {
            return true;
        }
        if (menu.dispatchMenuItemSelected(menu, this)) {
            return true;
        }
        if (itemCallback != null) {
            itemCallback.run();
            return true;
        }
        if (intent != null) {
            try {
                menu.mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // fall through
            }
        }
        // Unlike appcompat's MenuItemImpl, which last asks the action provider to perform its
        // default action, this stub returns false without looking at actionProvider.
        return false;
    }

    public int getOrdering() {
        return ordering;
    }

    @Override
    public int getItemId() {
        return id;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public int getOrder() {
        return categoryOrder;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        menu.onItemsChanged(false);
        if (subMenu != null) {
            subMenu.setHeaderTitle(title);
        }
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        return setTitle(menu.mContext.getString(title));
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        this.titleCondensed = title;
        menu.onItemsChanged(false);
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return titleCondensed != null ? titleCondensed : title;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.iconResId = 0;
        this.iconDrawable = icon;
        menu.onItemsChanged(false);
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        this.iconDrawable = null;
        this.iconResId = iconRes;
        menu.onItemsChanged(false);
        return this;
    }

    /**
     * Appcompat's getIcon also applies the item's icon tint list and tint mode to the drawable,
     * but this stub has no tint and returns the drawable as loaded.
     */
    @Override
    public Drawable getIcon() {
        if (iconDrawable != null) {
            return iconDrawable;
        }
        if (iconResId != 0) {
            Drawable icon = ColorStateListLoader.getDrawable(menu.mContext, iconResId);
            iconResId = 0;
            iconDrawable = icon;
            return icon;
        }
        return null;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        this.shortcutNumericChar = numericChar;
        this.shortcutAlphabeticChar = Character.toLowerCase(alphaChar);
        menu.onItemsChanged(false);
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        this.shortcutNumericChar = numericChar;
        menu.onItemsChanged(false);
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return shortcutNumericChar;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        this.shortcutAlphabeticChar = Character.toLowerCase(alphaChar);
        menu.onItemsChanged(false);
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return shortcutAlphabeticChar;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        int oldFlags = flags;
        flags = (flags & ~CHECKABLE) | (checkable ? CHECKABLE : 0);
        if (oldFlags != flags) {
            menu.onItemsChanged(false);
        }
        return this;
    }

    @Override
    public boolean isCheckable() {
        return (flags & CHECKABLE) == CHECKABLE;
    }

    public void setExclusiveCheckable(boolean exclusive) {
        flags = (flags & ~EXCLUSIVE) | (exclusive ? EXCLUSIVE : 0);
    }

    /**
     * In an exclusive group, checking this item unchecks the others of its group.
     */
    @Override
    public MenuItem setChecked(boolean checked) {
        if ((flags & EXCLUSIVE) != 0) {
            menu.setExclusiveItemChecked(this);
        } else {
            setCheckedInt(checked);
        }
        return this;
    }

    void setCheckedInt(boolean checked) {
        int oldFlags = flags;
        flags = (flags & ~CHECKED) | (checked ? CHECKED : 0);
        if (oldFlags != flags) {
            menu.onItemsChanged(false);
        }
    }

    @Override
    public boolean isChecked() {
        return (flags & CHECKED) == CHECKED;
    }

    /**
     * Appcompat reports a visibility flip through the menu's onItemVisibleChanged, while this stub
     * reports it through onItemsChanged(true) instead.
     */
    @Override
    public MenuItem setVisible(boolean shown) {
        int oldFlags = flags;
        flags = (flags & ~HIDDEN) | (shown ? 0 : HIDDEN);
        if (oldFlags != flags) {
            menu.onItemsChanged(true);
        }
        return this;
    }

    @Override
    public boolean isVisible() {
        return (flags & HIDDEN) == 0;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        flags = enabled ? flags | ENABLED : flags & ~ENABLED;
        menu.onItemsChanged(false);
        return this;
    }

    @Override
    public boolean isEnabled() {
        return (flags & ENABLED) != 0;
    }

    @Override
    public boolean hasSubMenu() {
        return subMenu != null;
    }

    @Override
    public SubMenu getSubMenu() {
        return subMenu;
    }

    public void setSubMenu(SubMenuBuilder subMenu) {
        this.subMenu = subMenu;
        subMenu.setHeaderTitle(getTitle());
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return menuInfo;
    }

    public boolean isActionButton() {
        return (flags & IS_ACTION) == IS_ACTION;
    }

    public void setIsActionButton(boolean isActionButton) {
        if (isActionButton) {
            flags |= IS_ACTION;
        } else {
            flags &= ~IS_ACTION;
        }
    }

    public boolean requestsActionButton() {
        return (showAsAction & MenuItem.SHOW_AS_ACTION_IF_ROOM) == MenuItem.SHOW_AS_ACTION_IF_ROOM;
    }

    public boolean requiresActionButton() {
        return (showAsAction & MenuItem.SHOW_AS_ACTION_ALWAYS) == MenuItem.SHOW_AS_ACTION_ALWAYS;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        switch (actionEnum & SHOW_AS_ACTION_MASK) {
            case MenuItem.SHOW_AS_ACTION_NEVER:
            case MenuItem.SHOW_AS_ACTION_IF_ROOM:
            case MenuItem.SHOW_AS_ACTION_ALWAYS:
                break;
            default:
                throw new IllegalArgumentException("SHOW_AS_ACTION_ALWAYS, SHOW_AS_ACTION_IF_ROOM,"
                        + " and SHOW_AS_ACTION_NEVER are mutually exclusive.");
        }
        this.showAsAction = actionEnum;
        menu.onItemActionRequestChanged(this);
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        this.actionView = view;
        this.actionProvider = null;
        if (view != null && view.getId() == View.NO_ID && id > 0) {
            view.setId(id);
        }
        menu.onItemActionRequestChanged(this);
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        LayoutInflater inflater = LayoutInflater.from(menu.mContext);
        setActionView(inflater.inflate(resId, new android.widget.LinearLayout(menu.mContext), false));
        return this;
    }

    /**
     * Appcompat creates the view from the action provider when none is set, but here
     * actionProvider is never consulted, so this returns null until setActionView is called.
     */
    @Override
    public View getActionView() {
        return actionView;
    }

    /** Framework action providers are not taken; the library's own provider type is used instead. */
    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        throw new UnsupportedOperationException("This is not supported, use MenuItemCompat.setActionProvider()");
    }

    @Override
    public ActionProvider getActionProvider() {
        throw new UnsupportedOperationException("This is not supported, use MenuItemCompat.getActionProvider()");
    }

    /**
     * Unlike appcompat, no action view is first created from actionProvider, so an item that has
     * only a provider counts as not collapsible.
     */
    public boolean hasCollapsibleActionView() {
        return (showAsAction & MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW) != 0 && actionView != null;
    }

    @Override
    public boolean expandActionView() {
        if (!hasCollapsibleActionView()) {
            return false;
        }
        if (onActionExpandListener == null || onActionExpandListener.onMenuItemActionExpand(this)) {
            return menu.expandItemActionView(this);
        }
        return false;
    }

    @Override
    public boolean collapseActionView() {
        if ((showAsAction & MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW) == 0) {
            return false;
        }
        if (actionView == null) {
            // We're already collapsed if we have no action view.
            return true;
        }
        if (onActionExpandListener == null || onActionExpandListener.onMenuItemActionCollapse(this)) {
            return menu.collapseItemActionView(this);
        }
        return false;
    }

    public void setActionViewExpanded(boolean isExpanded) {
        this.actionViewExpanded = isExpanded;
        menu.onItemsChanged(false);
    }

    @Override
    public boolean isActionViewExpanded() {
        return actionViewExpanded;
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        this.onActionExpandListener = listener;
        return this;
    }

    @Override
    public String toString() {
        return title != null ? title.toString() : null;
    }
}
