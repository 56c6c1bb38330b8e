package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * The locked login (no PIN retries left, reached through PukNavigator): the user enters the PUK
 * defined with the PIN. The PUK must match the stored PUK hash; it then opens the PIN that
 * setPin stored encrypted with it (cryptedPIN), which keys the cache again, and the PIN is defined
 * anew (DefinePinFragment in its public-area state, STATE_NEW_PIN). A wrong PUK is refused.
 */
public class ConfirmPukFragment extends BaseFragment {

    public static final String TAG = "ConfirmPukFragment";

    public TextView messageView;
    public EditText pukInput;

    @Override
    public boolean shouldGetData(View rootView) {
        messageView = (TextView) rootView.findViewById(R.id.ConfirmPukMsg);
        messageView.setText(R.string.loginBlockedPinRecoveryMessage);
        pukInput = (EditText) rootView.findViewById(R.id.ConfirmPukView);
        rootView.findViewById(R.id.ConfirmPukContinue).setOnClickListener(this);
        return false;
    }

    /**
     * The continue button checks the PUK entered. A wrong one is refused with an alert and cleared;
     * the right one opens the stored PIN and goes on to define a new PIN.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.ConfirmPukContinue) {
            return;
        }
        ApplicationManager appManager = getSlidingActivity().getApplicationManager();
        KeyValueCacheHandler keys = appManager.getCacheManager().getEncryptedKeysTable();
        String puk = pukInput.getText().toString();
        String pin = null;
        if (appManager.isPinValid(puk, keys.getPukHash())) {
            try {
                pin = new String(StringUtils.encrypt(Base64Codec.decode(keys.getCryptedPin()), puk, false));
            } catch (Exception e) {
                Logger2.warn(TAG, "onClick the stored PIN could not be opened with the PUK", e);
            }
        }
        if (pin == null || !appManager.verifyPin(pin)) {
            Logger2.info(TAG, "onClick wrong PUK");
            pukInput.setText("");
            getSlidingActivity().showAlert(null, getString(R.string.loginPUKDifferentFromStored));
            return;
        }
        Logger2.info(TAG, "onClick PUK accepted, defining a new PIN");
        appManager.getCacheManager().setEncryptionSeed(pin);
        getSlidingActivity().getFragmentNavigator().addContentFragment(
                DefinePinFragment.newInstance(DefinePinFragment.STATE_NEW_PIN, null), true);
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
