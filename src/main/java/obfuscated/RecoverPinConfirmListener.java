package obfuscated;

import android.app.AlertDialog;
import android.content.DialogInterface;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * "Yes" of the PIN screen's recovery question: the forgotten PIN is given up, and the device is
 * registered again as a PIN reset (IsBeginResetPin), which defines a new PIN and PUK.
 */
public class RecoverPinConfirmListener implements DialogInterface.OnClickListener {

    public final BalanceErrorFragment fragment;
    public final AlertDialog dialog;

    public RecoverPinConfirmListener(BalanceErrorFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
        Logger2.info(BalanceErrorFragment.LOG_TAG, "recoverPINClicked user confirmed, starting the PIN reset");
        ApplicationManager appManager = fragment.appManager;
        appManager.saveBeginResetPin(true);
        appManager.setBeginResetPin(true);
        appManager.getCacheManager().getEncryptedKeysTable().setRegistrationComplete(false);
        fragment.parentActivity.getFragmentNavigator().replaceLoginByPreRegister();
    }
}
