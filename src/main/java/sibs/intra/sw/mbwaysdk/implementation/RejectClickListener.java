/*
 * Click handler for the reject button of the dialog that ShowAuthDialogTask builds; it records
 * FALSE in the service's popupLatch and then closes the dialog.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import android.view.View;

public final class RejectClickListener implements View.OnClickListener {

    public ShowAuthDialogTask task;

    public RejectClickListener(ShowAuthDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // The answer is stored before dismiss is called.
        task.sdk.popupLatch.set(Boolean.FALSE);
        task.sdk.dialog.dismiss();
    }
}
