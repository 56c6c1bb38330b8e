// Stand-in for appcompat's MenuItemWrapperICS as MenuWrapperBase names it; it is the served class.
package obfuscated;

import android.content.Context;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportMenuItem;

/**
 * Framework MenuItem over a support menu item.
 */
public class MenuItemWrapper extends MenuItemWrapperICS {
    public MenuItemWrapper(Context context, SupportMenuItem object) {
        super(context, object);
    }
}
