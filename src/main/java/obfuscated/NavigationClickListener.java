/*
 * Forwards clicks on a toolbar's navigation control to the window callback as a selection of a
 * home menu item. The item is built once at construction with the android.R.id.home id and the
 * owner's title as it is at that moment.
 */
package obfuscated;

import android.view.View;
import android.view.Window;

public class NavigationClickListener implements View.OnClickListener {
    public final ToolbarMenuItem homeItem;
    public final ToolbarWrapper owner;

    public NavigationClickListener(ToolbarWrapper toolbarWrapper) {
        this.owner = toolbarWrapper;
        this.homeItem = new ToolbarMenuItem(toolbarWrapper.toolbar.getContext(), 0, android.R.id.home, 0, this.owner.title);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ToolbarWrapper toolbarWrapper = this.owner;
        Window.Callback callback = toolbarWrapper.windowCallback;
        // The click is dropped when no callback is set or the menu has not yet been prepared.
        if (callback != null && toolbarWrapper.mMenuPrepared) {
            callback.onMenuItemSelected(0, this.homeItem);
        }
    }
}
