package obfuscated;

import android.app.Activity;
import android.view.View;

/**
 * A {@link ClickAction} for the views of a screen: a view click first hides the soft keyboard,
 * then runs {@link #onClickAction()}, which subclasses override with their action.
 */
public class ActivityClickListener extends ClickAction {

    public ActivityClickListener(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        GuiUtils.hideKeyboard(activity);
        super.onClick(v);
    }
}
