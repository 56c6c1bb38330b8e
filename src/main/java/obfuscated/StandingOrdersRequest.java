package obfuscated;

/**
 * Asks for a page of an account's standing orders; the proxy reads AccountSequence for the path.
 */
public class StandingOrdersRequest extends CommonServiceInputRecord {
    public StandingOrdersRequest(CommonServiceInput commonServiceInput, Integer accountSequence,
            Short pageNumber) {
        super(commonServiceInput);
        this.rootElement = "StandingOrderListInput";
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("PageNumber", pageNumber);
        this.requiredFields.add("AccountSequence");
    }
}
