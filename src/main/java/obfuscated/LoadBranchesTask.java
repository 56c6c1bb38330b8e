/*
 * Fetches the bank's branch list starting from the date in branchesInitialDate. When the response
 * is valid and not empty, the whole branches table is replaced with it. The response is returned
 * whatever its outcome, and a branch that fails to store is logged and skipped instead of stopping
 * the load.
 */
package obfuscated;

import pt.millennium.corpApp.R;
import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * Loads the initial list of branches during registration, in the background and without a loading
 * dialog, and stores it in the branches database so the branch locator has it from the start.
 */
public class LoadBranchesTask extends BankingAsyncTask<Object, Void, Object> {
    public final PreRegisterFragment fragment;

    public LoadBranchesTask(PreRegisterFragment fragment) {
        super(fragment.getSlidingActivity(), new DialogDecider() {
            @Override
            public boolean useDialog() {
                return false;
            }
        }, "LoadBranchesTask");
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground(Object... params) {
        ApplicationManager applicationManager = activity.getApplicationManager();
        AtmsAndBranchesTable branchesTable = applicationManager.getCacheManager().getAtmsAndBranchesTable();
        BranchesResponse response = applicationManager.getTargetInfrastructure()
                .getBranches(activity, activity.getString(R.string.branchesInitialDate), "");
        if (Utils.isResponseValid(response) && !Utils.isArrayEmpty(response.getBranches())) {
            // The time is taken before any branch is stored, so the recorded time marks when the
            // storing began.
            long now = System.currentTimeMillis();
            // The table is cleared only after a valid, non-empty answer, so a failed request
            // leaves the old branches in place.
            branchesTable.clear();
            int addedCount = 0;
            for (BranchDetail branch : response.getBranches()) {
                try {
                    if (branchesTable.addBranch(branch)) {
                        addedCount++;
                    }
                } catch (Exception e) {
                    Logger2.info("LoadBranchesTask", "doInBackground error while adding branch=" + branch, e);
                }
            }
            // No version date is written when every branch failed to store.
            if (addedCount > 0) {
                branchesTable.setVersionDate((String) response.fields.get("VersionDate"), now);
            }
            Logger2.debug("LoadBranchesTask", "doInBackground stored " + addedCount + " branches");
        }
        return response;
    }
}
