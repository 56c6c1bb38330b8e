/*
 * Executes a DUC payment once the shared confirmation flow calls executeOperation. That method
 * logs and hands a new DucExecutionTask to executeTask, with the credentials and this fragment as
 * callback. The task's executePayment asks the application's comms manager for executeDucPayment,
 * sending transactionInfo and the draft's account sequence, NIF, reference and amount.
 * paymentDraft and its account must be set before the task runs, or executePayment fails with a
 * NullPointerException.
 */
package obfuscated;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Confirmation of a DUC payment, on the shared payment confirm flow: once the credentials are
 * given, the payment is executed with executeDucPayment (NIF, DUC number and amount of the draft).
 */
public class PaymentDucConfirmDoneFragment extends PaymentConfirmDoneFragment {

    /**
     * An inner (non-static) class, so each task holds a reference to the fragment that created it.
     */
    public class DucExecutionTask extends PaymentExecutionTask {

        public DucExecutionTask(SecurityCredentials credentials, PaymentConfirmDoneFragment callback) {
            super(credentials, callback);
        }

        @Override
        public BaseExecutionOutput executePayment() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            CommsManager commsManager = getSlidingActivity().getApplicationManager().getTargetInfrastructure();
            // The reference is turned into text with String.valueOf before it is sent as the DUC
            // number.
            return commsManager.executeDucPayment(getActivity(), transactionInfo, paymentDraft.account.getAccountSequence(), paymentDraft.nif, String.valueOf(paymentDraft.reference), paymentDraft.amount);
        }
    }

    @Override
    public String getFragmentTag() {
        return "PaymentDucConfirmDoneFragment";
    }

    @Override
    public void executeOperation(String token, SecurityCredentials credentials) {
        Logger2.info("PaymentDucConfirmDoneFragment", "DUC Payment: executing payment...");
        // The task takes no parameters, so an empty Void array is passed to executeTask.
        executeTask(new DucExecutionTask(credentials, this), new Void[0]);
    }
}
