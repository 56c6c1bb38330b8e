package obfuscated;

/**
 * Asks for one standing order of an account; the proxy reads AccountSequence for the path.
 */
public class StandingOrderDetailRequest extends CommonServiceInputRecord {
    public StandingOrderDetailRequest(CommonServiceInput commonServiceInput, String transferId,
            Integer accountSequence) {
        super(commonServiceInput);
        this.rootElement = "StandingOrderDetailInput";
        this.fields.put("TransferId", transferId);
        this.fields.put("AccountSequence", accountSequence);
        this.requiredFields.add("AccountSequence");
        this.requiredFields.add("TransferId");
    }
}
