package obfuscated;

/**
 * Asks which transfer types reach a target account (number, NIB or IBAN).
 */
public class TransferModesRequest extends CommonServiceInputRecord {
    public TransferModesRequest(CommonServiceInput commonServiceInput, String targetAccountNumber,
            String targetAccountNIB, String targetAccountIBAN, String description) {
        super(commonServiceInput);
        this.rootElement = "TransferModesInput";
        this.fields.put("TargetAccountNumber", targetAccountNumber);
        this.fields.put("NIB", targetAccountNIB);
        this.fields.put("IBAN", targetAccountIBAN);
        this.fields.put("Description", description);
    }
}
