/*
 * Adapts a SubMenuCompat to the platform SubMenu interface by forwarding each call to the wrapped
 * submenu. Setters return this wrapper rather than the wrapped object, so chained calls stay on
 * the SubMenu view. getItem passes the submenu's item through the inherited wrapMenuItem.
 */
package obfuscated;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuWrapper extends MenuWrapper implements SubMenu {
  public final SubMenuCompat subMenu;

  /**
   * The same object goes to the superclass and is also kept here, so menu-level and submenu-level
   * calls act on one underlying submenu.
   */
  public SubMenuWrapper(Context context, SubMenuCompat subMenu2) {
    super(context, subMenu2);
    this.subMenu = subMenu2;
  }

  @Override
  public void clearHeader() {
    subMenu.clearHeader();
  }

  @Override
  public MenuItem getItem() {
    // Wrapping gives callers a platform MenuItem instead of the compat item the submenu returns.
    return wrapMenuItem(subMenu.getItem());
  }

  @Override
  public SubMenu setHeaderIcon(int iconRes) {
    subMenu.setHeaderIcon(iconRes);
    return this;
  }

  @Override
  public SubMenu setHeaderTitle(int titleRes) {
    subMenu.setHeaderTitle(titleRes);
    return this;
  }

  @Override
  public SubMenu setHeaderView(View view) {
    subMenu.setHeaderView(view);
    return this;
  }

  @Override
  public SubMenu setIcon(int iconRes) {
    subMenu.setIcon(iconRes);
    return this;
  }

  @Override
  public SubMenu setHeaderIcon(Drawable icon) {
    subMenu.setHeaderIcon(icon);
    return this;
  }

  @Override
  public SubMenu setHeaderTitle(CharSequence title) {
    subMenu.setHeaderTitle(title);
    return this;
  }

  @Override
  public SubMenu setIcon(Drawable icon) {
    subMenu.setIcon(icon);
    return this;
  }
}
