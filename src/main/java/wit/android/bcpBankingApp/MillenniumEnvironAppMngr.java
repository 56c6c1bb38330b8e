package wit.android.bcpBankingApp;

public class MillenniumEnvironAppMngr extends wit.android.bcpBankingApp.core.ApplicationManager {

	/**
	 * Gets the override key.
	 * 
	 * @return the override key
	 */
	@Override
	public String getOverrideKey() {
		// The key is a full base address with a trailing slash.
		return "https://m.bank.example/FinancialServices/";
	}
	
	/**
	 * Gets the override url.
	 * 
	 * @return the override url
	 */
	@Override
	public String getOverrideUrl() {
		// The url is the host name only.
		return "m.bank.example";
	}
}
