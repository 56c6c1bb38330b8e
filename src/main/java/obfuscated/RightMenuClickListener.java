package obfuscated;

import android.app.Activity;

/**
 * The right button of a screen's bottom menu: hands the click to the screen's MenuCallback.
 */
public class RightMenuClickListener extends ClickAction {

    public final MenuCallback callback;

    public RightMenuClickListener(Activity activity, MenuCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public void onClickAction() {
        callback.onRightMenuClicked();
    }
}
