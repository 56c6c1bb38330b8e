package obfuscated;

import android.content.DialogInterface;

/**
 * The "proceed" button of the insufficient-balance question of a payment form: validates the same
 * draft again with the balance check skipped.
 */
public class ProceedListener implements DialogInterface.OnClickListener {
    public final BaseFragment3 fragment;
    public final BaseFragment3.ValidatePaymentTask task;

    public ProceedListener(BaseFragment3 fragment, BaseFragment3.ValidatePaymentTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger2.info("AsyncPaymentsValidationTask", "onPostExecute balance error user clicked yes, now simulating payment...");
        // An AsyncTask runs only once, so a new task is built for the same draft.
        BaseFragment3.ValidatePaymentTask retryTask = this.fragment.new ValidatePaymentTask(this.task.draft, this.task.simulate);
        retryTask.skipBalanceCheck = true;
        retryTask.execute(new Void[0]);
    }
}
