package obfuscated;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Base of the operation tasks (simulate, execute, modify, cancel): a {@link BankingAsyncTask} that
 * also carries the send-to-workflow (STWF) outcome of the operation, which the screens copy into
 * their hasSimFailedSTWF / hasExecFailedSTWF / hasOpSuccessSTWF state. The flags start false;
 * nothing in this build sends an operation to the workflow, so they stay false unless a task sets
 * them.
 */
public class BaseAsyncTask<Params, Progress, Result> extends BankingAsyncTask<Params, Progress, Result> {
    /** The simulation failed and the operation went to the workflow. */
    public boolean simFailedStwf;
    /** The execution failed and the operation went to the workflow. */
    public boolean execFailedStwf;
    /** The workflow completed the operation. */
    public boolean stwfDone;

    /**
     * @param dismissDialogOnPostExecute whether the loading dialog is dismissed when the task ends
     */
    public BaseAsyncTask(SlidingMenusActivity activity, boolean dismissDialogOnPostExecute) {
        super(activity, dismissDialogOnPostExecute, "BaseAsyncTask");
    }
}
