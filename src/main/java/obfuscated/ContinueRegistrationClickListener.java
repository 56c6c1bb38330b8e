/*
 * Click handler for the registration continue button. Its action logs a message and then calls
 * retryPasswordPositions on the pre-registration fragment it holds.
 */
package obfuscated;

import android.app.Activity;

public class ContinueRegistrationClickListener extends ActivityClickListener {
    public final PreRegisterFragment fragment;

    public ContinueRegistrationClickListener(PreRegisterFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onClickAction() {
        Logger2.debug("PreRegisterFragment", "setEnterSMSCodeLayout-continueButton-onClick calling doRegistration()");
        PreRegisterFragment.retryPasswordPositions(this.fragment);
    }
}
