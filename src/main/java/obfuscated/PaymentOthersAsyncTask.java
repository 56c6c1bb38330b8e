/*
 * Applies the user's choice of an "other" payment to the owning fragment. doInBackground sets the
 * draft's operation and payment types, looks up the configuration for the chosen sub-transaction,
 * sets the transaction ids, and loads beneficiaries, then returns the selected name. onPostExecute
 * casts that return value back to a String. It then resets the selection, shows the name, clears
 * amount and reference, rebuilds the dependent form parts, and hides the services panel. Both
 * steps share state only through owner.fragment's fields.
 */
package obfuscated;

import android.widget.TextView;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class PaymentOthersAsyncTask extends BankingAsyncTask {
    public final PaymentOthersFragment.OtherSelectionListener owner;
    public final String selectedName;
    public final Integer subTransactionId;

    public PaymentOthersAsyncTask(PaymentOthersFragment.OtherSelectionListener owner,
                                  SlidingMenusActivity activity, String selectedName,
                                  Integer subTransactionId) {
        super(activity, true, "BankingAsyncTask");
        this.owner = owner;
        this.selectedName = selectedName;
        this.subTransactionId = subTransactionId;
    }

    @Override
    public Object doInBackground(final Object... arg0) {
        Logger.debug("PaymentOthersFormFragment", "onItemClick user selected other=%s subTransId=%s",
                selectedName, subTransactionId);

        // For example, subTransactionId 12 gives "Other payment.12"; a null id gives "Other
        // payment.null".
        String paymentName = "Other payment." + subTransactionId;

        owner.fragment.draft.opType = paymentName;
        // An id missing from transConfigsById leaves paymentConfiguration null, which skips both
        // the special case and setTransactionIds below.
        owner.fragment.paymentConfiguration = owner.fragment.transConfigsById.get(subTransactionId);
        // Exactly one transaction/sub-transaction pair has its draft payment type forced to
        // "Utilities Payment"; every other choice, including a null configuration, copies the
        // fragment's paymentType.
        if (owner.fragment.paymentConfiguration != null && owner.fragment.paymentConfiguration.getTransactionId() == 500167 && owner.fragment.paymentConfiguration.getSubTransactionId() == 6) {
            Logger.warn("PaymentOthersFormFragment", "doInBackground using hack in Jogos Santa Casa - changing its payment type to Utilities Payment");
            owner.fragment.draft.paymentType = "Utilities Payment";
        } else {
            owner.fragment.draft.paymentType = owner.fragment.paymentType;
        }
        if (owner.fragment.paymentConfiguration != null) {
            owner.fragment.setTransactionIds(
                    owner.fragment.paymentConfiguration.getTransactionId(),
                    owner.fragment.paymentConfiguration.getSubTransactionId());
        }

        // Runs after the transaction ids are set, so beneficiaries are loaded for the new
        // selection.
        owner.fragment.loadBeneficiaries();
        return selectedName;
    }

    @Override
    public void onPostExecute(Object arg0) {
        // The cast holds because doInBackground returns selectedName.
        String name = (String) arg0;
        super.onPostExecute(name);

        // The previous selection is reset before the new name is shown.
        owner.fragment.resetSelection();

        GuiUtils.setHtmlFormattedText(owner.view, R.string.operationsService);
        ((TextView) owner.valueView).setText(name);

        // Amount and reference are cleared before the setup calls so they start empty for the
        // newly chosen service.
        owner.fragment.setAmount(null);
        owner.fragment.setReference(null);

        owner.fragment.setupGenerateInvoice();
        owner.fragment.setupAmount();
        owner.fragment.formatReference();

        // Called after every field above has changed, so the button reflects the reset form.
        owner.fragment.updateConfirmButton();
        PaymentOthersFragment.hideServices(owner.fragment, owner.servicesView, owner.servicesPanel);
    }
}
