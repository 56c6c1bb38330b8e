// Stand-in for appcompat's SubMenuBuilder, as the menu copies in obfuscated call it (fields item, parentMenu).
package obfuscated;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * The menu opened by one item of a parent menu. Selections and closing go up to the parent.
 */
public class SubMenuBuilder extends MenuBuilder implements SubMenuCompat {
    public final MenuBuilder parentMenu;
    public final MenuItemImpl item;

    public SubMenuBuilder(Context context, MenuBuilder parentMenu, MenuItemImpl item) {
        super(context);
        this.parentMenu = parentMenu;
        this.item = item;
    }

    @Override
    public MenuItem getItem() {
        return item;
    }

    @Override
    public MenuBuilder getRootMenu() {
        return parentMenu.getRootMenu();
    }

    @Override
    boolean dispatchMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return super.dispatchMenuItemSelected(menu, item) || parentMenu.dispatchMenuItemSelected(menu, item);
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        item.setIcon(icon);
        return this;
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        item.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        mHeaderIcon = icon;
        mHeaderView = null;
        onItemsChanged(false);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        return setHeaderIcon(ColorStateListLoader.getDrawable(mContext, iconRes));
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        mHeaderTitle = title;
        mHeaderView = null;
        onItemsChanged(false);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        return setHeaderTitle(mContext.getString(titleRes));
    }

    @Override
    public SubMenu setHeaderView(View view) {
        mHeaderView = view;
        mHeaderTitle = null;
        mHeaderIcon = null;
        onItemsChanged(false);
        return this;
    }

    @Override
    public void clearHeader() {
        mHeaderTitle = null;
        mHeaderIcon = null;
        mHeaderView = null;
        onItemsChanged(false);
    }

    @Override
    public boolean expandItemActionView(MenuItemImpl item) {
        return parentMenu.expandItemActionView(item);
    }

    @Override
    public boolean collapseItemActionView(MenuItemImpl item) {
        return parentMenu.collapseItemActionView(item);
    }
}
