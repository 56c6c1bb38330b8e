package obfuscated;

/**
 * Answer to a payment execution (payments/executions): the operation id of the payment.
 */
public class PaymentResult extends BaseExecutionOutput {
    public PaymentResult() {
        super(null);
        this.rootElement = "PaymentExecutionOutput";
    }
}
