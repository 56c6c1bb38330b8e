package obfuscated;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The "cancel" button of the insufficient-balance question of a payment form: closes the dialog,
 * so the payment is not simulated.
 */
public class PaymentCancelListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;

    public PaymentCancelListener(BankingAsyncTask task, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Logger2.info("AsyncPaymentsValidationTask", "onPostExecute balance error user clicked no, cancelling payment");
        this.dialog.dismiss();
    }
}
