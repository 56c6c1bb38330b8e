/*
 * Click handler that logs the close action and hides the language list, together with its toggle
 * view, through ViewAnimations.hideAndCollapse.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;

public class ModeInfoClickListener extends ActivityClickListener {
    private static final String TAG="TransferFormFragment";

    public final View languageList;
    public final View languageToggle;

    public ModeInfoClickListener(TransferFormFragment caller, Activity activity,
            View languageList, View languageToggle) {
        super(activity);
        this.languageList = languageList;
        this.languageToggle = languageToggle;
    }

    @Override
    public void onClickAction() {
        Logger2.debug(TAG, "onClick user clicked on Close. Hiding language list.");
        // Only a visible list is hidden, so clicks while it is already hidden do nothing.
        if (languageList.getVisibility() == View.VISIBLE) {
            ViewAnimations.hideAndCollapse(languageList, languageToggle);
        }
    }
}
