/*
 * Loads the company names list off the main thread through the application's target infrastructure
 * and reports the outcome to a listener. doInBackground logs any exception and returns a null
 * response. onPostExecute first passes the response to the superclass. When Utils.hasFlagEnabled
 * accepts the response, it then hands the "CompanyNames" array to onCompanyNamesLoaded; otherwise
 * onCompanyNamesError gets the response's error message, with the generic error string as the
 * fallback.
 */
package obfuscated;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class BankingCompanyNamesTask extends BankingAsyncTask {
	public CompanyNamesListener listener;
	
	public BankingCompanyNamesTask(SlidingMenusActivity activity, CompanyNamesListener listener) {
		super(activity, true, "BankingAsyncTask");
		this.listener = listener;
	}
	
	@Override
	public Object doInBackground(Object[] params) {
		CompanyNamesListResponse response = null;
		
		try {
			response = activity.getApplicationManager().getTargetInfrastructure().getCompanyNamesList(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return response;
    }
	
	@Override
	public void onPostExecute(Object result) {
		CompanyNamesListResponse out = (CompanyNamesListResponse) result;
		super.onPostExecute(out);
		
        if (Utils.hasFlagEnabled(out)) {
        	String[] companyNamesArr = (String[]) out.fields.get("CompanyNames");
        	listener.onCompanyNamesLoaded(companyNamesArr);        	
        } else {
        	listener.onCompanyNamesError(Utils.getErrorMessage(out, activity.getString(R.string.error_generic)));
        }
    }
	
	
	public interface CompanyNamesListener {
		public void onCompanyNamesLoaded(String[] companyNames);
		public void onCompanyNamesError(String errorMessage);		
	}
}
