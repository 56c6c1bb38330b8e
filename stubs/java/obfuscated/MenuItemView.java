// Stand-in for appcompat's MenuView, as the menu copies in obfuscated call it.
package obfuscated;

/**
 * A view that shows a menu.
 */
public interface MenuItemView {
    /**
     * A view that shows one menu item.
     */
    interface ItemView {
        void initialize(MenuItemImpl itemData, int menuType);

        MenuItemImpl getItemData();
    }
}
