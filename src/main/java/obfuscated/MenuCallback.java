package obfuscated;

/**
 * The two buttons of a screen's bottom menu: left (cancel) and right (confirm). GuiUtils calls
 * onLeftMenuClicked and onRightMenuClicked; a screen implements the pair under whichever of the
 * names below it uses, and each name hands on to the next.
 */
public interface MenuCallback {

    default void onLeftMenuClicked() {
        onLeftMenuClick();
    }

    default void onLeftMenuClick() {
        onLeftClick();
    }

    default void onLeftClick() {
        onCancel();
    }

    default void onCancel() {
    }

    default void onRightMenuClicked() {
        onRightMenuClick();
    }

    default void onRightMenuClick() {
        onRightClick();
    }

    default void onRightClick() {
        onConfirm();
    }

    default void onConfirm() {
    }
}
