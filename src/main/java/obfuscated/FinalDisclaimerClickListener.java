package obfuscated;

import android.app.Activity;

/**
 * "Start using" on the last registration step: logs in with the newly registered user.
 */
public class FinalDisclaimerClickListener extends ActivityClickListener {
    public final PreRegisterFragment fragment;

    public FinalDisclaimerClickListener(PreRegisterFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onClickAction() {
        Logger2.debug("PreRegisterFragment", "setFinalDisclaimerUI-startUsingButton-onClick calling doLogin()");
        PreRegisterFragment.doLogin(fragment);
    }
}
