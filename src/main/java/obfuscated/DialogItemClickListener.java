/*
 * Forwards item clicks in an alert dialog's list to the configured click listener, passing the
 * dialog and the clicked position.
 */
package obfuscated;

import android.view.View;
import android.widget.AdapterView;


public class DialogItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Supplies mOnClickListener, which must be non-null or onItemClick throws, and
     * mIsSingleChoice.
     */
    public final AlertController.AlertParams builder;
    public final AlertController alertController;

    public DialogItemClickListener(AlertController.AlertParams builder, AlertController alertController) {
        this.builder = builder;
        this.alertController = alertController;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The listener runs before any dismissal. The dialog is closed only while builder.mIsSingleChoice is
        // false.
        builder.mOnClickListener.onClick(alertController.mDialog, position);
        if (!builder.mIsSingleChoice) {
            alertController.mDialog.dismiss();
        }
    }
}
