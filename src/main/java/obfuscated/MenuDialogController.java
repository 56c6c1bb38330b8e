/*
 * Drives a menu shown inside an alert dialog. Dialog clicks, dismissals and key presses become
 * calls on the MenuBuilder and its ListMenuPresenter, and menu close or sub-menu events are
 * relayed to an optional presenterCallback. The constructor sets only the menu. The presenter and
 * dialog fields must be assigned before the dialog raises events, because onClick, onDismiss and
 * onKey use them without null checks.
 */
package obfuscated;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class MenuDialogController implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresenter.Callback {
    public MenuBuilder menu;
    public ListMenuPresenter presenter;
    public AppAlertDialog dialog;
    public MenuPresenter.Callback presenterCallback;

    public MenuDialogController(MenuBuilder mainMenu) {
        this.menu = mainMenu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menu.performItemAction((MenuItemImpl) presenter.getAdapter().getItem(which), 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.onCloseMenu(menu, true);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int which, KeyEvent event) {
        // Menu and Back are handled as a press-release pair. The first down event with no repeats
        // starts tracking on the decor view's dispatcher state, and a matching uncanceled up event
        // closes the whole menu and dismisses the dialog. Repeated downs, untracked ups and all
        // other keys fall through to the menu's shortcut handling.
        if (which == KeyEvent.KEYCODE_MENU || which == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decor = window.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null) {
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decor = window.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null && ds.isTracking(event)) {
                            menu.close(true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
        }
        return menu.performShortcut(which, event, 0);
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // The dialog is dismissed only when all menus are closing or when this controller's own
        // menu closes. The outer callback is notified in every case.
        if (allMenusAreClosing || menu == this.menu) {
            Dialog2 dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        MenuPresenter.Callback callback = presenterCallback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        MenuPresenter.Callback callback = presenterCallback;
        if (callback != null) {
            return callback.onOpenSubMenu(subMenu);
        }
        return false;
    }
}
