package obfuscated;

import android.os.Bundle;
import android.view.View;

/**
 * Closing the registration's error alert restarts the flow at the username step.
 */
public class RestartDialogListener implements ViewBinder {
    public final PreRegisterFragment fragment;

    public RestartDialogListener(PreRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindView(Bundle savedInstanceState, View componentToBindTo) {
        Logger2.debug("PreRegisterFragment", "restartRegistrationProcess returning to the username step");
        // 2 is the username step (STEP_ENTER_USERNAME).
        fragment.currentStep = 2;
        fragment.updateUI(null);
    }
}
