/*
 * Handles a tap on a transaction's send button. It does nothing when the adapter has no account or
 * the transaction is null. With no stored user identifier it requests the receipt at once.
 * Otherwise it shows a yes/no dialog naming that identifier, where yes leads through
 * ConfirmYesListener to the receipt request and no only logs.
 */
package obfuscated;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

public class SendProofClickListener extends ActivityClickListener {
	
	private static final String LOG_TAG = "AccountHistorySectionAdapter";
	
	public final AccountHistoryAdapter adapter;
	public final TransactionRecord transaction;
	
	public SendProofClickListener(AccountHistoryAdapter adapter, Activity activity, TransactionRecord transaction) {
		super(activity);
		
		this.adapter = adapter;
		this.transaction = transaction;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Logger2.verbose(LOG_TAG, GeneralUtils.newBuilder("send email with transaction name ").append(this.transaction == null ? null : this.transaction.getDescription()).toString());
		Logger2.log(LOG_TAG, "User clicked send mail menu item...");
		// Without an account and a transaction there is nothing to request, so the click ends
		// here.
		if(this.adapter.account == null || this.transaction == null){
			Logger2.verbose(LOG_TAG, "visibleClick done");

			return;
		}
		
		String customerEmail = ((ApplicationManager)this.adapter.activity.getApplication()).getUserIdentifier();
		//Verify if user email is defined
		if(customerEmail == null || customerEmail.trim().length() == 0){
			Logger2.log(LOG_TAG, "No customer email defined, requesting email receipt now");
			AccountHistoryAdapter.requestReceipt(this.adapter, this.transaction);
		} else {
		
			Logger2.log(LOG_TAG, "Customer email=" + customerEmail + ", showing message");
			String msg = this.adapter.activity.getResources().getString(R.string.accTransactsSendProofMsg);
			// The ${EMAIL} placeholder in the resource text is replaced with the user's
			// identifier.
			msg = msg.replace("${EMAIL}", customerEmail);
			
			String yesOption = this.adapter.activity.getResources().getString(R.string.yesOption);
			ConfirmYesListener yesListener = new ConfirmYesListener(this); 
			
			String noOption = this.adapter.activity.getResources().getString(R.string.noOption);
			
	    	ViewBinder noListener = new ViewBinder() {			
				@Override
				public void bindView(Bundle savedInstanceState, View view) {
					Logger2.log(LOG_TAG, "User clicked no, closing dialog");
				}
			};
			
			// noListener is passed for the last two options, so both of them only log and close.
			this.adapter.activity.showAlertWithOptions(null, msg, yesOption, yesListener, noOption, noListener, noListener);
		}
		Logger2.verbose(LOG_TAG, "visibleClick done");

	}	
}
