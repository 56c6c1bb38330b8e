package obfuscated;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Fetches the template pdf from the infrastructure and hands it,
 * or an error message, to the listener.
 */ 
public class TemplatePdfTask extends BankingAsyncTask<Void, Void, byte[]> {
	//********************************************************************************
	//**** Fields **********************************************************

    /** Request code passed along when requesting the template */
    public int requestCode = 2432;
    // The caller activity
    public SlidingMenusActivity activity2;
    // The listener for the caller
    public TemplateTaskListener listener;
    // Response obtained from the server. (Used to know which error message to show)
    public GetTemplatePDFOutput response;
    
    
    //********************************************************************************
    //**** Constructor Methods **********************************************************
    
    /**
     * Constructor of the task
     * @param activity The caller activity
     * @param listener Listener for the task's result 
     */
	public TemplatePdfTask(SlidingMenusActivity activity, TemplateTaskListener listener) {
	    super(activity, true, "BankingAsyncTask");
	    this.activity2 = activity;
	    this.listener = listener;
	}

    
	//********************************************************************************
	//**** AsyncTask Methods **********************************************************
	
    @Override
    public byte[] doInBackground(Void... params) {
    	
        byte[] file = null;
        
    	ApplicationManager theApp = activity2.getApplicationManager();
        
        try {
        	//fetch file
            response = theApp.getTargetInfrastructure().getTemplatePdf(activity2);
            
            //decode file
            if (response != null && !StringUtils.isNullOrEmpty(response.getTemplatePdf())) {
            	file = Base64Codec.decode(response.getTemplatePdf());
            }
        } catch (Exception e) {
        	Logger2.log("AsyncGetTemplatePdfTask", "doInBackground -> Could not download or parse pdf", e);
        }
                
        // Runs whether or not the fetch succeeded. A failure here is only logged and does not
        // affect the returned file.
        try {
        	theApp.getTargetInfrastructure().setNewContact(activity2, requestCode);
        	
        } catch (Exception e) {
        	Logger2.log("AsyncGetTemplatePdfTask", "doInBackground -> Call to setNewContact was unsuccessful", e);
        }   
        return file;
    }
    
    /**
     * Passes the pdf to the listener, or an error message
     * when no pdf was obtained.
     */
    @Override
    public void onPostExecute(byte[] file) {
        super.onPostExecute(file);

        if (file != null) {
        	String tempDiplomaFileName = activity2.getString(R.string.applauseKitLandingPageDiploma);        	         	
			String fileName = activity2.getString(R.string.applauseKitLandingPageDiplomaPdf);
			// call task listener
			listener.onDocumentDownloaded(tempDiplomaFileName, fileName, file);			
        }
        else {
        	// With no response, because the fetch threw or returned null, the generic message is
        	// used directly.
        	String message = response != null
        			? Utils.getErrorMessage((CommonServiceOutput) response.fields.get("CommonServiceOutput"), activity2.getString(R.string.operationGenericError))
        			: activity2.getString(R.string.operationGenericError);
			// call task listener
			listener.onDownloadError(message);
        }        
    }
	

}
