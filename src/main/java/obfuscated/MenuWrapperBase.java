/*
 * Caches wrappers for support menu items and submenus so each one is wrapped by a single object.
 * Each cache map is created on first use. A SupportMenuItem or SubMenuCompat is looked up and
 * wrapped at most once, while any other menu item or submenu is returned unchanged.
 */
package obfuscated;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.core.internal.view.SupportMenuItem;

public abstract class MenuWrapperBase {
    public final Context context;
    public ArrayMap2<SupportMenuItem, MenuItem> menuItemWrappers;
    public ArrayMap2<SubMenuCompat, SubMenu> subMenuWrappers;

    public MenuWrapperBase(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem)menuItem;
            if (this.menuItemWrappers == null) {
                this.menuItemWrappers = new ArrayMap2<>();
            }
            // The lookup uses the original item, so repeated calls with the same item return the
            // same wrapper.
            menuItem = this.menuItemWrappers.getOrDefault(menuItem, null);
            if (menuItem == null) {
                menuItem = new MenuItemWrapper(this.context, supportMenuItem);
                this.menuItemWrappers.put(supportMenuItem, menuItem);
            }
        }
        return menuItem;
    }

    public final SubMenu wrapSubMenu(SubMenu menu) {
        if (menu instanceof SubMenuCompat) {
            SubMenuCompat supportSubMenu = (SubMenuCompat)menu;
            if (this.subMenuWrappers == null) {
                this.subMenuWrappers = new ArrayMap2<>();
            }
            // On a cache miss a new SubMenuWrapper is built and stored, so the next call with this
            // submenu returns it.
            SubMenu subMenu = this.subMenuWrappers.get(supportSubMenu);
            if (subMenu == null) {
                subMenu = new SubMenuWrapper(this.context, supportSubMenu);
                this.subMenuWrappers.put(supportSubMenu, subMenu);
            }
            return subMenu;
        }
        return menu;
    }
}
