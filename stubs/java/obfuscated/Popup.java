// Stand-in for appcompat's ShowableListMenu, as the menu copies in obfuscated call it; it is the
// served library's interface, so appcompat widgets accept these popups.
package obfuscated;

import androidx.appcompat.view.menu.ShowableListMenu;

/**
 * A popup that shows a list: show, dismiss, isShowing and getListView.
 */
public interface Popup extends ShowableListMenu {
}
