package obfuscated;

/**
 * Executes a social security (TSU) payment; the proxy reads AccountSequence for the path.
 */
public class TsuPaymentExecutionRequest extends CommonServiceInputRecord {
    public TsuPaymentExecutionRequest(CommonServiceInput commonServiceInput,
            SecurityCredentials securityCredentials, Integer accountSequence, String beneficiary,
            String monthToPay, String niss, Double amount) {
        super(commonServiceInput);
        this.rootElement = "TSUPaymentExecutionInput";
        this.fields.put("SecurityCredentials", securityCredentials);
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("Beneficiary", beneficiary);
        this.fields.put("MonthToPay", monthToPay);
        this.fields.put("NISS", niss);
        this.fields.put("Amount", amount);
        this.requiredFields.add("SecurityCredentials");
        this.requiredFields.add("AccountSequence");
        this.requiredFields.add("MonthToPay");
        this.requiredFields.add("NISS");
        this.requiredFields.add("Amount");
    }
}
