/*
 * Uploads account images through the application's target infrastructure on a background thread,
 * then reports to a NavigationCallback. doInBackground returns null when the server output has its
 * flag set, and otherwise returns an error message. onPostExecute casts that value back to String
 * and calls onFinished for null or onEvent with the message.
 */
package obfuscated;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class AddPfmAccountTask extends BankingAsyncTask {

    public static final String TAG = AddPfmAccountTask.class.getSimpleName();

    public AccountImageResponse mAccounts[];
    public AccountImageOutput mResult;
    public NavigationCallback listener;

    public AddPfmAccountTask(SlidingMenusActivity aContext, NavigationCallback aListener, AccountImageResponse[] aItems) {
        super(aContext, true, TAG);
        listener = aListener;
        mAccounts = aItems;
    }

    @Override
    public Object doInBackground(Object... params) {

        ApplicationManager manager = activity.getApplicationManager();

        // An exception is only logged here. The flag check below then decides the outcome from
        // whatever mResult holds.
        try {
            mResult = manager.getTargetInfrastructure().uploadAccountImages(activity, mAccounts);
        } catch (Exception ex) {
            Logger2.logException(TAG, "doInBackground error setting PFMAddAccountAsyncTask in server", ex);
        }

        if (!Utils.hasFlagEnabled(mResult)) {
            return Utils.getErrorMessage(mResult, activity.getString(R.string.accountsGenericErrorText));
        }

        return null;
    }

    @Override
    public void onPostExecute(final Object object) {

        String result = (String) object;

        // The base class's post-execute handling runs before the listener is told the result.
        super.onPostExecute(result);

        if(result == null) {
            listener.onFinished();
        } else{
            listener.onEvent("0",result);
        }
    }
}
