/*
 * Forwards touch from an anchor view to a dropdown item, which serves as the popup the touch goes
 * to.
 */
package obfuscated;

import android.annotation.SuppressLint;
import android.view.View;

public class DropdownForwardingListener extends ForwardingListener {
    public final DropdownMenuView dropdown;
    public final DropdownMenuView.DropdownItemView menuItem;

    public DropdownForwardingListener(DropdownMenuView dropdown, View view, DropdownMenuView.DropdownItemView dropdownItemView) {
        super(view);
        this.dropdown = dropdown;
        this.menuItem = dropdownItemView;
    }

    @Override
    public Popup getPopup() {
        return this.menuItem;
    }

    @SuppressLint("SyntheticAccessor")
    @Override
    public boolean canForwardTouch() {
        // Forwarding is always allowed; if the dropdown's popup is hidden, it is shown first.
        if (this.dropdown.getInternalPopup().isShowing()) {
            return true;
        }
        this.dropdown.showPopup();
        return true;
    }
}
