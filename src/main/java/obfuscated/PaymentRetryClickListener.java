/*
 * On a dialog button click, builds a new PaymentValidationTask for the same draft with
 * skipBalanceCheck set and executes it.
 */
package obfuscated;

import android.content.DialogInterface;

public class PaymentRetryClickListener implements DialogInterface.OnClickListener {
	public final TsuPaymentFragment.PaymentValidationTask task;

	public PaymentRetryClickListener( TsuPaymentFragment.PaymentValidationTask task ) {
		this.task = task;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		Logger2.info( "AsyncPaymentValidationTask", "onPostExecute balance error user clicked yes, now simulating payment..." );
		// The new instance is created through the original task's fragment, so it is bound to that
		// same fragment. skipBalanceCheck is set before execute so the retry run sees it.
		TsuPaymentFragment.PaymentValidationTask retryTask = this.task.fragment.new PaymentValidationTask( this.task.draft );
		retryTask.skipBalanceCheck = true;
		retryTask.execute( new Void[0] );

	}
}
