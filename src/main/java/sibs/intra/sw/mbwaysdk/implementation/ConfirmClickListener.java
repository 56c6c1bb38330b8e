/*
 * Click handler for the confirm button of the dialog that ShowAuthDialogTask builds; it records
 * TRUE in the service's popupLatch and then closes the dialog.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {

    public ShowAuthDialogTask task;

    public ConfirmClickListener(ShowAuthDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // The answer is stored before dismiss is called.
        task.sdk.popupLatch.set(Boolean.TRUE);
        task.sdk.dialog.dismiss();
    }
}
