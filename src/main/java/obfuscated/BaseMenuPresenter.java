/*
 * Base for presenters that mirror a MenuBuilder's action items into a view group and reuse
 * existing child views where they can. initForMenu stores the context and menu, and setCallback
 * stores the listener that sub-menu and close events go to. updateMenuView walks the visible
 * items, binds each action button to the child at its slot and then trims any leftover children.
 * getItemView casts this presenter to ActionMenuPresenter to wire each item view, so that cast
 * must hold for any subclass that binds views.
 */
package obfuscated;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;

import java.util.ArrayList;

public abstract class BaseMenuPresenter implements MenuPresenter {
    public Context appContext;
    public Context context;
    public MenuBuilder menu;
    public MenuItemView menuView;
    public MenuPresenter.Callback callback;
    public LayoutInflater inflater;
    /**
     * Layout inflated for each item view that cannot be reused.
     */
    public int itemLayoutId;
    public int viewId;

    public BaseMenuPresenter(Context context, int layoutResId, int itemLayoutResId) {
        // Only appContext is set here; context and menu stay null until initForMenu runs.
        appContext = context;
        this.inflater = LayoutInflater.from(context);
        this.viewId = layoutResId;
        this.itemLayoutId = itemLayoutResId;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menuBuilder, MenuItemImpl menuItem) {
        return false;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menuBuilder, MenuItemImpl menuItem) {
        return false;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menuBuilder) {
        this.context = context;
        LayoutInflater.from(this.context);
        this.menu = menuBuilder;
    }

    @Override
    public void setCallback(MenuPresenter.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenuBuilder) {
        if (this.callback != null) {
            // A null sub-menu makes the callback open the presenter's own menu instead.
            return this.callback.onOpenSubMenu(subMenuBuilder != null ? subMenuBuilder : this.menu);
        }
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
        if (this.callback != null) {
            this.callback.onCloseMenu(menuBuilder, z);
        }
    }

    public void setId(int i) {
    }

    @Override
    public void updateMenuView(boolean z) {
        // Nothing is bound until menuView has been set.
        ViewGroup viewGroup = (ViewGroup) this.menuView;
        if (viewGroup == null) {
            return;
        }
        int childIndex = 0;
        if (this.menu != null) {
            this.menu.flagActionItems();
            ArrayList<MenuItemImpl> visibleItems = this.menu.getVisibleItems();
            int itemCount = visibleItems.size();
            childIndex = 0;
            // Only action buttons take a child slot. For example, visible items [button,
            // non-button, button] fill children 0 and 1.
            for (int index = 0; index < itemCount; index++) {
                MenuItemImpl menuItemImpl = visibleItems.get(index);
                ActionMenuPresenter actionMenuPresenter = (ActionMenuPresenter) this;
                if (menuItemImpl.isActionButton()) {
                    View childAt = viewGroup.getChildAt(childIndex);
                    // Holds the item already bound to this slot, or null when the slot is empty or
                    // holds another kind of view.
                    MenuItemImpl menuItemImpl2 = childAt instanceof MenuItemView.ItemView ? ((MenuItemView.ItemView) childAt).getItemData() : null;
                    View itemView = getItemView(menuItemImpl, childAt, viewGroup);
                    // When a view is rebound to a different item, its pressed state and drawable
                    // transitions are reset so the old item's feedback does not carry over.
                    if (menuItemImpl != menuItemImpl2) {
                        itemView.setPressed(false);
                        itemView.jumpDrawablesToCurrentState();
                    }
                    // A newly inflated or moved view is first removed from any old parent, because
                    // a view can have only one parent, and is then inserted at this slot.
                    if (itemView != childAt) {
                        ViewGroup viewGroup2 = (ViewGroup) itemView.getParent();
                        if (viewGroup2 != null) {
                            viewGroup2.removeView(itemView);
                        }
                        ((ViewGroup) this.menuView).addView(itemView, childIndex);
                    }
                    childIndex++;
                }
            }
        }
        // Drop the views left over after the last shown item.
        while (childIndex < viewGroup.getChildCount()) {
            // A false return keeps that child and steps past it. The base version always removes
            // and returns true, so the children shrink to childIndex.
            if (!removeItemView(viewGroup, childIndex)) {
                childIndex++;
            }
        }
    }

    /**
     * Subclasses may override this to keep a child; returning false makes updateMenuView skip over
     * it.
     */
    public boolean removeItemView(ViewGroup viewGroup, int i) {
        viewGroup.removeViewAt(i);
        return true;
    }

    public View getItemView(MenuItemImpl menuItemImpl, View view, ViewGroup viewGroup) {
        MenuItemView.ItemView itemView;
        // Reuses the view it is given when that is already an item view. Otherwise it inflates
        // itemLayoutId without attaching it, and the caller inserts it.
        if (view instanceof MenuItemView.ItemView) {
            itemView = (MenuItemView.ItemView) view;
        } else {
            itemView = (MenuItemView.ItemView) this.inflater.inflate(this.itemLayoutId, viewGroup, false);
        }
        ActionMenuPresenter actionMenuPresenter = (ActionMenuPresenter) this;
        itemView.initialize(menuItemImpl, 0);
        ActionMenuView actionMenuView = (ActionMenuView) actionMenuPresenter.menuView;
        ActionMenuItemView actionMenuItemView = (ActionMenuItemView) itemView;
        actionMenuItemView.setItemInvoker(actionMenuView);
        // The PopupItemData is created on first use and then shared by every item view.
        if (actionMenuPresenter.popupItemData == null) {
            actionMenuPresenter.popupItemData = actionMenuPresenter.new PopupItemData();
        }
        actionMenuItemView.setPopupCallback(actionMenuPresenter.popupItemData);
        return (View) itemView;
    }
}
