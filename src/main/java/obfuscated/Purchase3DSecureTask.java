/*
 * Runs a 3-D Secure purchase request in the background and delivers the output on completion. Any
 * exception gives a null result. The completion step needs the callback to be an
 * AddAccountListener.PurchaseCallback: it updates that listener's disabled flag from its
 * controller, then passes the output on.
 */
package obfuscated;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class Purchase3DSecureTask extends BankingAsyncTask {

	private static final String LOG_TAG = "Purchase3DSecureExecutionAsyncTask";
	
	// Inputs
	public ECommercePurchaseExecutionInput mRequest = null;
	public Callback mCallback = null;
	
	public SecurityCredentials mCredentials = null;

	public interface Callback{}

	public Purchase3DSecureTask(SlidingMenusActivity context, SecurityCredentials credentials, ECommercePurchaseExecutionInput request, Callback callback) {
		super(context, true, LOG_TAG);
		
		this.mRequest = request;
		this.mCallback = callback;
		this.mCredentials = credentials;
	}

	@Override
	public Object doInBackground(Object... params) {
		
		Purchase3DSecureOutput ret = null;

		try {
			ret = ApplicationManager.instance.getTargetInfrastructure().execute3DSecurePurchaseExecution(activity, mCredentials, mRequest);

		} catch (Exception ex) {
			Logger2.logError(LOG_TAG, "doInBackground error setting Purchase3DSecureExecutionAsyncTask in server", ex);

		}

		return ret;
	}
	@Override
	public void onPostExecute(Object result) {

		super.onPostExecute(result);

		// The cast is a precondition: any other Callback implementation throws ClassCastException
		// here.
		AddAccountListener listener = ((AddAccountListener.PurchaseCallback) mCallback).instance;
		// The disabled flag is refreshed before onResult so the listener sees its controller's
		// current state.
		listener.disabled = !AddAccountListener.getController(listener).isEnabled();
		((AddAccountListener.PurchaseCallback) mCallback).onResult((Purchase3DSecureOutput) result);
	}
}
