package obfuscated;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Configures the ContactManager from the cached transaction configurations when it is not yet
 * configured, waits for any configuration load to end, and then hands over to the callback.
 */
public class ContactConfigTask extends BankingAsyncTask<Void, Void, Void> {
    private static final String TAG = "ContactConfigTask";

    public final ContactConfigCallback callback;

    public ContactConfigTask(SlidingMenusActivity activity, ContactConfigCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Queued before this task's own background work, so it has run when doInBackground starts.
        if (!activity.getApplicationManager().getContactManager().configLoaded) {
            TransactionConfigurationsTask.loadConfigurations(activity, false);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        ApplicationManager applicationManager = activity.getApplicationManager();
        applicationManager.waitForConfigsLoaded(TAG, "doInBackground", false);
        Logger2.info(TAG, "doInBackground contact configs loaded=%s", applicationManager.getContactManager().configLoaded);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        callback.onConfigured();
    }
}
