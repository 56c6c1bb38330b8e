/*
 * Callback that, when given true, sets the dialog's result code to 1, dismisses it and clears its
 * owner's busy flag.
 */
package obfuscated;

public class DialogDismissListener implements Callback {
    public final Presenter dialog;

    public DialogDismissListener(final Presenter dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object result) {
        if ((Boolean) result) {
            this.dialog.setResultCode(1);
            this.dialog.dismiss();
            this.dialog.owner.setBusy(false);
        }
    }
}
