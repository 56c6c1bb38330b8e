package obfuscated;

/**
 * Asks for the customer's contact details (users/{u}); sent encrypted, so only the envelope.
 */
public class CustomerDetailRequest extends CommonServiceInputRecord {
    public CustomerDetailRequest(CommonServiceInput commonServiceInput) {
        super(commonServiceInput);
        this.rootElement = "CustomerDetailInput";
    }
}
