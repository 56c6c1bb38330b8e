// Stand-in for appcompat's ActionMenuItem as NavigationClickListener creates it; it is the served class.
package obfuscated;

import android.content.Context;

import androidx.appcompat.view.menu.ActionMenuItem;

/**
 * A menu item that belongs to no menu, such as the toolbar's home item.
 */
public class ToolbarMenuItem extends ActionMenuItem {
    public ToolbarMenuItem(Context context, int group, int id, int categoryOrder, CharSequence title) {
        super(context, group, id, categoryOrder, 0, title);
    }
}
