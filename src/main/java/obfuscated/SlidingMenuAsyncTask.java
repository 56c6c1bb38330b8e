/*
 * Base task that shows the activity's loading dialog before work starts and, when the work ends,
 * dismisses it and reports to a NavigationCallback. Subclasses must override doInBackground to
 * return a Boolean and set errorResult on failure; a false result sends the code and message
 * derived from errorResult to onEvent.
 */
package obfuscated;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class SlidingMenuAsyncTask extends AsyncTask{

    public final NavigationCallback callback;
    public CommonServiceOutput errorResult;
    /**
     * The activity is held weakly, so the task does not keep it alive, and UI steps are skipped
     * once it is gone or finishing.
     */
    public WeakReference<SlidingMenusActivity> activityRef;

    public SlidingMenuAsyncTask(SlidingMenusActivity act, NavigationCallback callback){
        super();
        activityRef = new WeakReference<>(act);
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // This base version fails at once if a subclass does not provide the work.
        throw new AbstractMethodError();
    }

    @Override
    public void onPostExecute(Object _result){

        // The result must be a non-null Boolean; unboxing null in the branch below would throw.
        Boolean result = (Boolean) _result;

        SlidingMenusActivity act = activityRef.get();

        if (act != null && ! act.isFinishing()) {

            act.dismissProgressDialog();
            if(result){
                callback.onFinished();
            }
            else{
                callback.onEvent(Utils.getResultCode(errorResult), Utils.getErrorMessage(errorResult, null));
            }

        }
    }

    @Override
    public void onPreExecute() {

        SlidingMenusActivity act = activityRef.get();
        if (act != null && ! act.isFinishing()) {

            act.showLoadingDialog();
        }
    }
}
