/*
 * Runs one password-positions lookup: doInBackground calls the target infrastructure with the
 * first username and turns any exception into a null result. onPostExecute then makes exactly one
 * callback call, onResult or onFinished.
 */
package obfuscated;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Asks the server which password positions the user must type (getPasswordCredentialsPositions);
 * executed with the username. A successful answer goes to the callback's onResult, anything else
 * to its failure method.
 */
public class PasswordPositionsRequest extends BankingAsyncTask<String, Void, PasswordCredentialPositionsOutput> {
    private static final String TAG = "PasswordPositionsRequest";

    public final ResultCallback3 callback;
    /** Whether the answer's target infrastructure replaces the current one. */
    public final boolean updateTarget;

    public PasswordPositionsRequest(SlidingMenusActivity activity, ResultCallback3 callback, boolean updateTarget) {
        super(activity);
        this.callback = callback;
        this.updateTarget = updateTarget;
    }

    /**
     * Adapts a CacheRecordCallback to ResultCallback3 so both constructors share one path:
     * onFinished becomes onFailure and onResult passes the record through.
     */
    public PasswordPositionsRequest(SlidingMenusActivity activity, final CacheRecordCallback callback, boolean updateTarget) {
        this(activity, new ResultCallback3() {
            @Override
            public void onFinished() {
                callback.onFailure();
            }

            @Override
            public void onResult(XmlRecord record) {
                callback.onResult(record);
            }
        }, updateTarget);
    }

    @Override
    protected PasswordCredentialPositionsOutput doInBackground(String... usernames) {
        try {
            // Needs at least one username; execute() with none throws
            // ArrayIndexOutOfBoundsException here, which the catch turns into null and so into
            // onFinished.
            return activity.getApplicationManager().getTargetInfrastructure()
                    .getPasswordCredentialsPositions(activity, usernames[0], updateTarget);
        } catch (Exception e) {
            Logger2.error(TAG, "doInBackground error getting password positions", e);
            return null;
        }
    }

    @Override
    public void onPostExecute(PasswordCredentialPositionsOutput result) {
        super.onPostExecute(result);
        // An answer that is not an error but carries no positions still counts as a failure, so
        // onResult only ever sees a result with positions.
        if (result != null && !result.isErrorResponse() && result.getPositions() != null) {
            callback.onResult(result);
        } else {
            Logger2.error(TAG, "onPostExecute no password positions: %s", Utils.getErrorMessage(result, null));
            callback.onFinished();
        }
    }
}
