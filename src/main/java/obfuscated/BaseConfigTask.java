package obfuscated;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Background task that reads the transaction configurations; the activity is held weakly so the
 * task does not keep it alive.
 */
public abstract class BaseConfigTask extends AsyncTask<Object, Void, Object> {
    public final WeakReference<SlidingMenusActivity> activityRef;

    public BaseConfigTask(SlidingMenusActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPostExecute(Object result) {
    }
}
