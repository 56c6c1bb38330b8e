package obfuscated;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * AsyncTask to retrieve the daily message. 
 */
public class OperationDetailsLoader
	extends BankingAsyncTask
{
	/**
	 * Day message callback.
	 */
	public static interface DayMessageCallback
	{
		/**
		 * Called on success.
		 * 
		 * @param output
		 * 		The message output.
		 * 
		 */
		public void onSuccess(final DayMessageOutput output);
		
		/**
		 * Called on error.
		 * 
		 * @param message
		 * 		The error message, if available.
		 * 
		 */
		public void onError(final String message);
	}
    
	/** The listener. */
	public DayMessageCallback listener = null;
	
    /**
     * Creates the task.
     * 
     * @param activity
     * 		The activity.
     * @param listener
     * 		The listener.
     * 
     */
    public OperationDetailsLoader(final SlidingMenusActivity activity, final DayMessageCallback listener)
    {
    	super(activity, true, "BankingAsyncTask");
    	
    	this.listener = listener;
    }

    /**
     * @see android.os.AsyncTask#doInBackground(Object[])
     */
    @Override
    public Object doInBackground(Object[] params)
    {
    	// Get the application manager
		final ApplicationManager appManager = activity.getApplicationManager();
		
		DayMessageOutput dayMsg = null;
		
    	// Invoke the service
    	try
    	{
			// Any failure is logged and leaves the result null. onPostExecute then sends that null
			// through the validity check.
			dayMsg = appManager.getTargetInfrastructure().getDayMessage(this.activity);
    	}
    	catch (Exception e)
    	{
    		Logger2.log("AsyncGetDayMessageTask", "doInBackground Error invoking getDayMessage", e);
    		
    	}
    	return dayMsg;
    }

	/**
     * @see android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    public void onPostExecute(Object output)
    {
    	DayMessageOutput result = (DayMessageOutput) output;
    	// The parent's post-execute step runs before the listener is called.
    	super.onPostExecute(result);
    	
    	if (Utils.isValid(result))
    	{
    		// listener must be non-null here. It starts null and is assigned only in the
    		// constructor.
    		listener.onSuccess(result);
    	}
    	else
    	
    	{
    	
    		// The generic error text is passed to Utils.getErrorMessage as its fallback argument,
    		// and the message it returns goes to the listener.
    		final String msg = Utils.getErrorMessage(result, this.activity.getString(R.string.error_generic));
    			
    		listener.onError(msg);
    	}
    
    }
}
