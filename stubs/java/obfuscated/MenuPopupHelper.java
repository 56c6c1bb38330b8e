// Stand-in for appcompat's MenuPopupHelper (with its StandardMenuPopup), as the menu copies in
// obfuscated call it (fields anchorView, gravity, forceShowIcon, popup).
package obfuscated;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * Shows a menu in a drop-down list anchored to a view.
 */
public class MenuPopupHelper implements PopupWindow.OnDismissListener {
    public final Context context;
    public final MenuBuilder menu;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    public final int popupStyleRes;
    public View anchorView;
    public int gravity = Gravity.START;
    public boolean forceShowIcon;
    public MenuPresenter.Callback presenterCallback;
    public MenuPopup popup;

    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly,
            int popupStyleAttr, int popupStyleRes) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }

    public void setCallback(MenuPresenter.Callback callback) {
        this.presenterCallback = callback;
        if (popup != null) {
            popup.setCallback(callback);
        }
    }

    /**
     * The popup, created on first use.
     */
    public MenuPopup getPopup() {
        if (popup == null) {
            // This always builds the single-list popup, whereas appcompat's MenuPopupHelper picks
            // a cascading popup when the screen's smaller side is wide enough.
            MenuPopup created = new StandardPopup();
            created.setMenu(menu);
            created.setOnDismissListener(this);
            created.setAnchorView(anchorView);
            created.setCallback(presenterCallback);
            created.setForceShowIcon(forceShowIcon);
            created.setGravity(gravity);
            popup = created;
        }
        return popup;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Shows the popup; false when there is no anchor to show it at.
     */
    public boolean tryShow() {
        if (isShowing()) {
            return true;
        }
        if (anchorView == null) {
            return false;
        }
        MenuPopup showing = getPopup();
        showing.setShowTitle(true);
        showing.show();
        return true;
    }

    /**
     * Forgets the popup once it has been dismissed.
     */
    @Override
    public void onDismiss() {
        popup = null;
    }

    /**
     * One list of the menu's items in a ListPopupWindow.
     */
    final class StandardPopup extends MenuPopup implements PopupWindow.OnDismissListener {
        final ListPopupWindow window;
        MenuAdapter adapter;
        MenuPresenter.Callback callback;
        PopupWindow.OnDismissListener dismissListener;
        View anchor;

        StandardPopup() {
            this.window = new ListPopupWindow(context, null, popupStyleAttr, popupStyleRes);
            this.window.setOnDismissListener(this);
            this.window.setOnItemClickListener(this);
            this.window.setModal(true);
        }

        @Override
        public void setMenu(MenuBuilder menu) {
            this.adapter = new MenuAdapter(menu, LayoutInflater.from(context), overflowOnly, LayoutIds.abc_popup_menu_item_layout);
            menu.addMenuPresenter(this, context);
        }

        @Override
        public void show() {
            if (anchor == null) {
                throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
            }
            window.setAnchorView(anchor);
            window.setAdapter(adapter);
            // Only half the screen width caps the content width here, while appcompat also allows
            // at least its preference-dialog width dimension.
            window.setContentWidth(measureContentWidth(adapter, null, context,
                    context.getResources().getDisplayMetrics().widthPixels / 2));
            window.show();
        }

        @Override
        public void dismiss() {
            if (isShowing()) {
                window.dismiss();
            }
        }

        @Override
        public boolean isShowing() {
            return window.isShowing();
        }

        @Override
        public ListView getListView() {
            return window.getListView();
        }

        @Override
        public void onDismiss() {
            menu.close();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }

        @Override
        public void setAnchorView(View anchor) {
            this.anchor = anchor;
        }

        @Override
        public void setForceShowIcon(boolean forced) {
            if (adapter != null) {
                adapter.forceShowIcon = forced;
            }
        }

        /**
         * The flag is ignored, unlike appcompat's StandardMenuPopup, which adds the menu's header
         * title above the list when the flag is set and the menu has a title.
         */
        @Override
        public void setShowTitle(boolean showTitle) {
        }

        @Override
        public void setGravity(int gravity) {
            window.setDropDownGravity(gravity);
        }

        @Override
        public void setHorizontalOffset(int x) {
            window.setHorizontalOffset(x);
        }

        @Override
        public void setVerticalOffset(int y) {
            window.setVerticalOffset(y);
        }

        @Override
        public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.dismissListener = listener;
        }

        @Override
        public void setCallback(MenuPresenter.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void updateMenuView(boolean cleared) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
            if (subMenu.hasVisibleItems()) {
                // The submenu opens at the same anchor while this popup stays up, whereas
                // appcompat first closes the parent menu and places the new popup using this
                // popup's offsets.
                MenuPopupHelper subPopup = new MenuPopupHelper(context, subMenu, anchor, overflowOnly,
                        popupStyleAttr, popupStyleRes);
                subPopup.setCallback(callback);
                subPopup.forceShowIcon = MenuPopup.hasVisibleIconItems(subMenu);
                if (subPopup.tryShow()) {
                    if (callback != null) {
                        callback.onOpenSubMenu(subMenu);
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onCloseMenu(MenuBuilder closed, boolean allMenusAreClosing) {
            if (closed != menu) {
                return;
            }
            dismiss();
            if (callback != null) {
                callback.onCloseMenu(closed, allMenusAreClosing);
            }
        }

        @Override
        public boolean flagActionItems() {
            return false;
        }
    }
}
