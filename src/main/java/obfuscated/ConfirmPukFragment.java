package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * The locked login (no PIN retries left, reached through PukNavigator). The PIN cannot be used any
 * more, so the user confirms the PIN recovery: the registration is marked as a PIN reset
 * (IsBeginResetPin), the device is registered again with the bank's credentials, and the new PIN
 * comes with a new PUK (DefinePinFragment, MobileRegisterTask).
 */
public class ConfirmPukFragment extends BaseFragment {

    public static final String TAG = "ConfirmPukFragment";

    public TextView messageView;

    @Override
    public boolean shouldGetData(View rootView) {
        messageView = (TextView) rootView.findViewById(R.id.ConfirmPukMsg);
        messageView.setText(R.string.loginBlockedPinRecoveryMessage);
        rootView.findViewById(R.id.ConfirmPukContinue).setOnClickListener(this);
        return false;
    }

    /**
     * The continue button starts the recovery: it leaves the registered state and opens the
     * registration, which shows the PIN-reset texts.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.ConfirmPukContinue) {
            return;
        }
        ApplicationManager appManager = getSlidingActivity().getApplicationManager();
        Logger2.info(TAG, "onClick starting the PIN recovery");
        appManager.saveBeginResetPin(true);
        appManager.setBeginResetPin(true);
        appManager.getCacheManager().getEncryptedKeysTable().setRegistrationComplete(false);
        appManager.resetPinRetries();
        getSlidingActivity().getFragmentNavigator().replaceLoginByPreRegister();
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_confirm_puk;
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.pinDefinitionAlertRecoveryTitle);
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void saveState(Bundle outState) {
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
