/*
 * Renames an account on the server on a background thread. doInBackground passes the first two
 * params as strings to changeAccountName. It returns null if the output has its flag set, and an
 * error message otherwise. onPostExecute routes that result to the listener's onFinished or
 * onEvent.
 */
package obfuscated;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class ChangeAccountNameTask extends BankingAsyncTask {
	public static final String TAG = ChangeAccountNameTask.class.getSimpleName();

	public NavigationCallback listener;

	public ChangeAccountNameTask(SlidingMenusActivity aContext, NavigationCallback aListener) {
		// The tag given to the base class is the literal "BankingAsyncTask", not this class's TAG.
		super(aContext, true, "BankingAsyncTask");
		listener = aListener;
	}

	@Override
	public Object doInBackground(Object[] params) {
		// The first two entries (account sequence and new name) go to changeAccountName, so fewer
		// than two entries fail here.
		Object[] nameInfo = params;
		ApplicationManager manager = activity.getApplicationManager();
		ChangeAccountNameOutput serverOutput = null;

		try {
			// The String casts sit inside the try. A wrong type or any failure in the call is
			// logged, and serverOutput stays null for the flag check.
			serverOutput = manager.getTargetInfrastructure().changeAccountName(activity, (String) nameInfo[0], (String) nameInfo[1]);
		} catch (Exception ex) {
			Logger2.logException(TAG, "doInBackground Error changing name of account in server", ex);
		}

		if (!Utils.hasFlagEnabled(serverOutput)) {
			return Utils.getErrorMessage(serverOutput, activity.getString(R.string.editAccountErrorSavingMessage));
		}

		return null;
	}

    @Override
    public void onPostExecute(Object result) {
		String errorMessage = (String) result;

        // Base post-execute handling runs before the listener is notified.
        super.onPostExecute(errorMessage);
		if (errorMessage == null) {
			listener.onFinished();
		} else {
            listener.onEvent("0", errorMessage);
		}
	}
}
