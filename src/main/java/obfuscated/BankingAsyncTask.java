/*
 * Base AsyncTask that shows the activity's loading dialog before the background work runs, then
 * dismisses it and checks the application's HTTPS key afterwards. Subclasses must override
 * doInBackground, because the base version throws. Dialog handling comes from one of two sources.
 * A DialogDecider, if set, is asked in both onPreExecute and onPostExecute. With no decider, the
 * dismissDialogOnPostExecute flag decides. After every completion, an invalid HTTPS key marks the
 * session logged out and, when the app is in the foreground, overlays the public area.
 */
package obfuscated;

import android.os.AsyncTask;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class BankingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public SlidingMenusActivity activity;
    public DialogDecider dialogDecider;
    public boolean dismissDialogOnPostExecute;
    public String tag;

    public interface DialogDecider {
        boolean useDialog();
    }

    public BankingAsyncTask(SlidingMenusActivity slidingMenusActivity) {
        // Defaults to dismissing the dialog after execution and logging under the class's own tag.
        this(slidingMenusActivity, true, "BankingAsyncTask");
    }

    @Override
    protected Result doInBackground(Params... params) {
        // The base task has no work of its own, so any subclass that doesn't override this fails
        // at run time.
        throw new AbstractMethodError();
    }

    @Override
    public void onPostExecute(Result result) {
        DialogDecider dialogDecider = this.dialogDecider;
        if (dialogDecider == null) {
            Logger2.d(this.tag, GeneralUtils.newBuilder("onPostExecute dismissDialogOnPostExecute=").append(this.dismissDialogOnPostExecute).toString());
            if (this.dismissDialogOnPostExecute) {
                this.activity.dismissProgressDialog();
            }
        } else {
            // The decider is asked again here, so it may answer differently than in onPreExecute.
            // A dialog shown earlier stays open if the decider now returns false.
            boolean useDialog = dialogDecider.useDialog();
            Logger2.d(this.tag, "onPostExecute useDialog=" + useDialog);
            if (useDialog) {
                this.activity.dismissProgressDialog();
            }
        }
        // Runs on every completion, whatever the result, so any task can end the session. The
        // logout flags are set even in the background; navigation to the public area happens only
        // while the app is in the foreground.
        if (ApplicationManager.instance.isHttpsKeyInvalid()) {
            Logger2.d("BankingAsyncTask", "HTTPSKeyValidation: BankingAsyncTask detected invalid httpsKey go to public area...");
            this.activity.setInactivityLogout(true);
            this.activity.getApplicationManager().setLoggedIn(false);
            if (ApplicationManager.instance.getInForeground()) {
                this.activity.getFragmentNavigator().overlayPublicArea();
                return;
            }
            return;
        }
        Logger2.d("BankingAsyncTask", "HTTPSKeyValidation: BankingAsyncTask not detected invalid httpsKey.");
    }

    @Override
    public void onPreExecute() {
        DialogDecider dialogDecider = this.dialogDecider;
        // Without a decider the dialog is always shown; dismissDialogOnPostExecute decides only its
        // dismissal.
        if (dialogDecider == null) {
            Logger2.d(this.tag, "onPreExecute displaying dialog");
            this.activity.showLoadingDialog();
            return;
        }
        boolean useDialog = dialogDecider.useDialog();
        Logger2.d(this.tag, "onPreExecute useDialog=" + useDialog);
        if (useDialog) {
            this.activity.showLoadingDialog();
        }
    }

    public BankingAsyncTask(SlidingMenusActivity slidingMenusActivity, boolean dismissDialogOnPostExecute, String tag) {
        this.activity = slidingMenusActivity;
        this.dismissDialogOnPostExecute = dismissDialogOnPostExecute;
        // A null tag falls back to "BankingAsyncTask" for log output.
        if (tag == null) {
            this.tag = "BankingAsyncTask";
        } else {
            this.tag = tag;
        }
    }

    public BankingAsyncTask(SlidingMenusActivity slidingMenusActivity, DialogDecider dialogDecider, String tag) {
        this.activity = slidingMenusActivity;
        this.dialogDecider = dialogDecider;
        if (tag == null) {
            this.tag = "BankingAsyncTask";
        } else {
            this.tag = tag;
        }
    }
}
