/*
 * Dialog click handler that only logs, under the owning fragment's tag, that the user answered no;
 * the clicked button is ignored.
 */
package obfuscated;

import android.content.DialogInterface;

public class EmailDeclineListener implements DialogInterface.OnClickListener {

    public final PaymentConfirmDoneFragment owner;

    public EmailDeclineListener(PaymentConfirmDoneFragment self) {
        owner = self;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger2.info(owner.getLogTag(), "emailMeAction-onClick user clicked no, closing dialog");
    }
}
