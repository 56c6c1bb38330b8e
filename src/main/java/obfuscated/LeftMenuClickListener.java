package obfuscated;

import android.app.Activity;

/**
 * The left button of a screen's bottom menu: hands the click to the screen's MenuCallback.
 */
public class LeftMenuClickListener extends ClickAction {

    public final MenuCallback callback;

    public LeftMenuClickListener(Activity activity, MenuCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public void onClickAction() {
        callback.onLeftMenuClicked();
    }
}
