package obfuscated;

import android.view.MenuItem;

/**
 * Callbacks for interaction with menu items.
 */
public interface MenuItemActionListener {
    /**
     * Both callbacks receive the owning menu together with the item.
     */
    public void onMenuItemClick(MenuBuilder menu, MenuItem item);

    /**
     * Long-press counterpart of onMenuItemClick.
     */
    public void onMenuItemLongClick(MenuBuilder menu, MenuItem item);

}
