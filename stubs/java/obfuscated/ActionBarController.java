// Stand-in for appcompat's WindowDecorActionBar as the delegate copies in obfuscated hold it; it
// hands on to the served delegate's action bar.
package obfuscated;

import androidx.appcompat.app.ActionBar;

/**
 * The action bar of a window.
 */
public class ActionBarController {
    public final ActionBar actionBar;

    public ActionBarController(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setShowHideAnimationEnabled(boolean enabled) {
        actionBar.setShowHideAnimationEnabled(enabled);
    }
}
