/*
 * Dialog click handler that asks for an email receipt of the host fragment's operation. It takes
 * the email notification type from resources, logs the request, and calls
 * Utils.sendOperationNotification as an invoice for Participant.Me. It does this whichever button
 * index is passed.
 */
package obfuscated;

import android.content.DialogInterface;

import pt.millennium.corpApp.R;

public class EmailReceiptClickListener implements DialogInterface.OnClickListener {
    public final PaymentConfirmDoneFragment host;

    public EmailReceiptClickListener(PaymentConfirmDoneFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String notificationType = this.host.getString(R.string.transactionNotificationMsgTypeEmail);
        Logger2.info(this.host.getFragmentTag(), "emailMeAction-onClick user clicked yes, requesting email receipt...");
        Utils.sendOperationNotification(this.host.getSlidingActivity(), this.host.operationId, notificationType, null,
                TransactionKind.Invoice, Participant.Me);
    }
}
