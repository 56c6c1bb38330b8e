/*
 * Confirmation and completion screen for a payment that sends a month to pay, an optional
 * beneficiary and a NIF along with the amount, built on PaymentConfirmDoneFragment.
 * executeOperation hands the security credentials to the inner ConfirmTransferTask, whose
 * executePayment reads the shared paymentDraft and submits it through the application's
 * CommsManager. The formatting methods read the inherited flags paymentExecuted, paymentConcluded
 * and editingDraft to pick between the "done" rows and the "confirm" rows of the layout. Entity,
 * act-on-invoice and reference formatting are overridden with empty bodies, so the base versions
 * never run for this screen.
 */
package obfuscated;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import pt.millennium.corpApp.R;

public class PaymentTsuConfirmDoneFragment extends PaymentConfirmDoneFragment {

    /**
     * Inner, non-static class, so executePayment can read the enclosing fragment's paymentDraft
     * and transactionInfo directly.
     */
    public class ConfirmTransferTask extends PaymentExecutionTask {

        public ConfirmTransferTask(SecurityCredentials tokenData, PaymentConfirmDoneFragment transactionDataProvider) {
            super(tokenData, transactionDataProvider);
        }

        @Override
        public BaseExecutionOutput executePayment() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            CommsManager commsManager = getSlidingActivity().getApplicationManager().getTargetInfrastructure();
            // Stays null when the draft has no associated contact, so the payment is sent without
            // a beneficiary id.
            String beneficiaryId = null;
            Beneficiary beneficiary = paymentDraft.associatedContact;
            if (beneficiary != null) {
                beneficiaryId = beneficiary.getBeneficiaryId();
            }
            // Account sequence, month, NIF and amount all come from paymentDraft, so the draft and
            // its account must be set before the task runs.
            return commsManager.executeTsuPayment(getActivity(), transactionInfo, paymentDraft.account.getAccountSequence(), beneficiaryId, paymentDraft.monthToPay, paymentDraft.nif, paymentDraft.amount);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_payment_tsu_confirm_done;
    }

    @Override
    public String getFragmentTag() {
        return "PaymentTsuConfirmDoneFragment";
    }

    @Override
    public void executeOperation(String token, SecurityCredentials tokenInfo) {
        Logger2.info("PaymentTsuConfirmDoneFragment", "TSU Paymet Step 3: executing transfer...");
        // The task takes no execution parameters, hence the empty Void array.
        executeTask(new ConfirmTransferTask(tokenInfo, this), new Void[0]);
    }

    @Override
    public boolean canSendReceipt() {
        return true;
    }

    @Override
    public void updateUI(String notificationId) {
        // Base rows are filled first, then the beneficiary and month rows that only this payment
        // type shows.
        super.updateUI(notificationId);
        showBeneficiary();
        showMonthToPay();
    }

    @Override
    public void formatAmount() {
        String amount = StringUtils.formatAmountTwoDecimals(paymentDraft.amount);
        String currency = paymentDraft.account.getCurrency();
        // Once the payment is executed or concluded, the amount goes in the done layout's title
        // and value row, e.g. "12.50 EUR".
        if (paymentExecuted || paymentConcluded) {
            View viewAmount = rootView.findViewById(R.id.paymDoneAmount);
            GuiUtils.setHtmlFormattedText(viewAmount.findViewById(R.id.txtTitle), R.string.paymentsConfirmDoneAmount, new Object[0]);
            ((TextView) viewAmount.findViewById(R.id.txtValue)).setText(CommonUtils.concatThree(amount, " ", currency));
        } else if (editingDraft) {
            // While a draft is being edited, the plain confirm amount row is hidden and the
            // edited-amount row and its divider are shown in its place.
            View viewAmount2 = rootView.findViewById(R.id.paymConfAmount);
            viewAmount2.setVisibility(View.GONE);
            View viewEditedAmount = rootView.findViewById(R.id.paymEditedAmount);
            viewEditedAmount.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.paymEditedAmountDivider).setVisibility(View.VISIBLE);
            GuiUtils.setHtmlFormattedText(viewEditedAmount.findViewById(R.id.txtTitle), R.string.savingsAmount, new Object[0]);
            ((TextView) viewEditedAmount.findViewById(R.id.txtValue)).setText(CommonUtils.concatThree(amount, " ", currency));
        } else {
            // Default confirm view shows amount and currency in separate text views.
            View amountDetail = rootView.findViewById(R.id.paymConfAmount);
            GuiUtils.setTextView(amountDetail.findViewById(R.id.txtAmountDetail), amount);
            ((TextView) amountDetail.findViewById(R.id.txtCurrencyDetail)).setText(currency);
        }
    }

    public void showBeneficiary() {
        View view;
        if (paymentExecuted || paymentConcluded) {
            view = rootView.findViewById(R.id.paymDoneBeneficiary);
        } else {
            view = rootView.findViewById(R.id.paymConfBeneficiary);
        }
        String title = getString(R.string.transfersRcptName);
        Beneficiary beneficiary = paymentDraft.associatedContact;
        // A missing contact shows an empty name rather than leaving the previous text.
        String value = beneficiary != null ? beneficiary.getBeneficiaryName() : "";
        GuiUtils.setTextView(view.findViewById(R.id.txtTitle), title);
        ((TextView) view.findViewById(R.id.txtValue)).setText(value);
    }

    public void showMonthToPay() {
        View monthToPay;
        if (paymentExecuted || paymentConcluded) {
            monthToPay = rootView.findViewById(R.id.paymDoneMonthToPay);
        } else {
            monthToPay = rootView.findViewById(R.id.paymConfMonthToPay);
        }
        // The formatted string must be non-empty, because charAt(0) throws on an empty value.
        String value = StringUtils.formatDate(paymentDraft.monthToPay, "MMMM, yyyy");
        // Only the first character is upper-cased, so a month name rendered in lower case by the
        // locale, such as "janeiro, …", becomes "Janeiro, …".
        String capitalizedMonth = String.valueOf(value.charAt(0)).toUpperCase();
        String capitalizedMonthYear = capitalizedMonth + value.substring(1);
        GuiUtils.setHtmlFormattedText(monthToPay.findViewById(R.id.txtTitle), R.string.paymentsTsuMonth, new Object[0]);
        ((TextView) monthToPay.findViewById(R.id.txtValue)).setText(capitalizedMonthYear);
    }

    @Override
    public void formatEntity() {
    }

    @Override
    public void formatInvoiceNif() {
        String invoiceNif = paymentDraft.nif;
        // A null or empty NIF returns before any view is looked up, leaving the NIF row as the
        // layout defines it.
        if (TextUtils.isEmpty(invoiceNif)) {
            Logger2.debug("PaymentTsuConfirmDoneFragment", "formatInvoiceNIF no NIF nothing to do");
            return;
        }
        // Same done-versus-confirm choice as the other rows, keyed on paymentExecuted or
        // paymentConcluded.
        View viewNif = (paymentExecuted || paymentConcluded) ? rootView.findViewById(R.id.paymDoneNIF) : rootView.findViewById(R.id.paymConfNIF);
        Logger2.debug("PaymentTsuConfirmDoneFragment", "formatInvoiceNIF NIF=[%s], showing its layout", invoiceNif);
        GuiUtils.setTitleResourceAndValue(viewNif, R.string.paymentsTsuNif, invoiceNif);
    }

    @Override
    public void formatActOnInvoice() {
    }

    @Override
    public void formatReference() {
    }
}
