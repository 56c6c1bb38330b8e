package obfuscated;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * "No" of the PIN screen's recovery question: the dialog closes and the PIN screen stays.
 */
public class RecoverPinCancelListener implements DialogInterface.OnClickListener {

    public final BalanceErrorFragment fragment;
    public final AlertDialog dialog;

    public RecoverPinCancelListener(BalanceErrorFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
        fragment.updatePinDots(0);
    }
}
