/*
 * Joins AppMenu with Android's SubMenu, adding no members.
 */
package obfuscated;

import android.view.SubMenu;

public interface SubMenuCompat extends AppMenu, SubMenu {
}
