package obfuscated;

/**
 * Asks for one operation; the proxy reads OperationId (a String) for the path.
 */
public class OperationDetailRequest extends CommonServiceInputRecord {
    public OperationDetailRequest(CommonServiceInput commonServiceInput, String operationId) {
        super(commonServiceInput);
        this.rootElement = "OperationDetailInput";
        this.fields.put("OperationId", operationId);
        this.requiredFields.add("OperationId");
    }
}
