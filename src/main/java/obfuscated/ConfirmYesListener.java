/*
 * Handles the yes choice of the send-receipt confirmation dialog by starting the receipt request
 * for the transaction and adapter held by the parent click listener.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;

public class ConfirmYesListener implements ViewBinder {
	private static final String LOG_TAG = "AccountHistorySectionAdapter";
	
	public final SendProofClickListener parent;
	
	public ConfirmYesListener(SendProofClickListener parent) {
		super();
		
		this.parent = parent;
	}

	@Override
	public void bindView(Bundle savedInstanceState, View view) {
		Logger2.log(LOG_TAG, "User clicked yes, requesting email receipt...");
		AccountHistoryAdapter.requestReceipt(this.parent.adapter, this.parent.transaction);
	}
}
