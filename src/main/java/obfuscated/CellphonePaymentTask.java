/*
 * Applies the user's choice of a cellphone payment sub-transaction to the owning payment fragment,
 * then refreshes that fragment's form. doInBackground sets the operation type, picks the matching
 * payment configuration, reloads beneficiaries and returns the chosen label. onPostExecute shows
 * that label, clears amount and reference, rebuilds the dependent fields and collapses any open
 * selection view. Both methods work through listener.fragment and the listener's views.
 */
package obfuscated;

import android.view.View;
import android.widget.TextView;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class CellphonePaymentTask extends BankingAsyncTask {
	public final CellPhonesPaymentFragment.ItemClickListener listener;
	public final String otherSelection;
	public final Integer subTransactionId;

	public CellphonePaymentTask( CellPhonesPaymentFragment.ItemClickListener listener, //
			SlidingMenusActivity activity, //
			String otherSelection, //
			Integer subTransactionId ) {

		super( activity, true, "BankingAsyncTask" );
		this.listener = listener;
		this.otherSelection = otherSelection;
		this.subTransactionId = subTransactionId;
	}

	@Override
	public Object doInBackground( Object... progress ) {
		Logger2.info( //
				"PaymentCellphonesFormFragment", "onItemClick user selected other=%s subTransId=%s", //
				this.otherSelection, //
				this.subTransactionId );

		// The operation type is the fixed prefix plus the id, so id 7 gives "Cellphone payment.7".
		String cellphoneReference = "Cellphone payment." + this.subTransactionId;

		this.listener.fragment.draft.opType = cellphoneReference;
		this.listener.fragment.paymentConfiguration = this.listener.fragment.transactionConfigurations
				.get( this.subTransactionId );
		// With no configuration for this id, the fragment keeps the transaction ids it already
		// had.
		if( this.listener.fragment.paymentConfiguration != null ) {
			this.listener.fragment.setTransactionIds( //
					this.listener.fragment.paymentConfiguration.getTransactionId(), //
					this.listener.fragment.paymentConfiguration.getSubTransactionId() );
		}

		this.listener.fragment.loadBeneficiaries();

		// onPostExecute casts this result back to String, so the selection must stay a String.
		return this.otherSelection;
	}

	@Override
	public void onPostExecute( final Object result ) {
		String sResult = (String)result;
		super.onPostExecute( result );

		this.listener.fragment.resetSelection();

		GuiUtils.setHtmlFormattedText( this.listener.hintView, R.string.operationsHintCellphone );
		( (TextView)this.listener.textView ).setText( sResult );

		// Amount and reference are cleared before the setup calls, so invoice, amount and
		// reference formatting are rebuilt from empty values for the new selection.
		this.listener.fragment.setAmount( null );
		this.listener.fragment.setReference( null );
		this.listener.fragment.setupGenerateInvoice();
		this.listener.fragment.setupAmount();
		this.listener.fragment.formatReference();
		this.listener.fragment.updateConfirmButton();

		// Each view is collapsed only while it is visible, so a view that is already hidden is not
		// animated again.
		if( this.listener.firstView.getVisibility() == View.VISIBLE ) {
			ViewAnimations.hideAndCollapse( this.listener.firstView, this.listener.detailsView );
		}
		if( this.listener.secondView.getVisibility() == View.VISIBLE ) {
			ViewAnimations.hideAndCollapse( this.listener.secondView, this.listener.detailsView );
		}
	}
}
