package obfuscated;

import android.content.Context;

/**
 * Callbacks a menu presenter implements. The overloads are told apart only by their parameter
 * types.
 */
public interface MenuPresenter {
   void a(Context context, MenuBuilder menu);

   void a(MenuBuilder menu, boolean closing);

   void a(a callback);

   void a(boolean cleared);

   boolean a(MenuBuilder menu, MenuItemImpl item);

   boolean a(SubMenuBuilder subMenu);

   boolean b();

   boolean b(MenuBuilder menu, MenuItemImpl item);

   /**
    * Callback passed to a(a).
    */
   interface a {
      void a(MenuBuilder menu, boolean closing);

      boolean a(MenuBuilder menu);
   }
}
