/*
 * Contract for objects that present a MenuBuilder: set up through initForMenu, told of close and
 * submenu events, and asked to refresh views or expand and collapse item action views, with
 * outcomes reported through the nested Callback.
 */
package obfuscated;

import android.content.Context;

public interface MenuPresenter {
   void initForMenu(Context context, MenuBuilder menu);

   void onCloseMenu(MenuBuilder menu, boolean closing);

   void setCallback(Callback callback);

   void updateMenuView(boolean cleared);

   boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item);

   boolean onSubMenuSelected(SubMenuBuilder subMenu);

   boolean flagActionItems();

   boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item);

   /**
    * Callback passed to setCallback.
    */
   interface Callback {
      void onCloseMenu(MenuBuilder menu, boolean closing);

      boolean onOpenSubMenu(MenuBuilder menu);
   }
}
