/*
 * Click handler for the balance error dialog: whichever button is pressed, it logs under
 * BalanceErrorFragment's tag and dismisses the dialog it was built with.
 */
package obfuscated;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class BalanceErrorDialogListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;

    public BalanceErrorDialogListener(BalanceErrorFragment f, AlertDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Logger2.debug(BalanceErrorFragment.LOG_TAG, "onPostExecute balance error user clicked in yes, now simulating saving...");
        dialog.dismiss();
    }
}
