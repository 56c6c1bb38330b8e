/*
 * Builds the request record for simulating an international transfer by registering seven keys
 * with null, marking four as required, and then storing each constructor argument under its key.
 */
package obfuscated;

public class InternationalTransferSimulationInput extends CommonServiceInputRecord {

    public InternationalTransferSimulationInput(
            final CommonServiceInput commonServiceInput,
            final Integer accountSequence,
            final String beneficiaryName,
            final Double amount,
            final String targetAccountIBAN,
            final String description,
            final String orderCurrency,
            final String transferType) {
        super(commonServiceInput);
        this.rootElement = "InternacionalTransferSimulationInput";
        this.fields.put("AccountSequence", null);
        this.fields.put("BeneficiaryName", null);
        this.fields.put("Amount", null);
        this.fields.put("TargetAccountIBAN", null);
        this.fields.put("Description", null);
        this.fields.put("OrderCurrency", null);
        this.fields.put("TransferType", null);
        // AccountSequence, Amount, TargetAccountIBAN and TransferType are required, while
        // BeneficiaryName, Description and OrderCurrency are not; null arguments are stored either
        // way.
        this.requiredFields.add("AccountSequence");
        this.requiredFields.add("Amount");
        this.requiredFields.add("TargetAccountIBAN");
        this.requiredFields.add("TransferType");
        // These puts overwrite the null placeholders, so each key stays present even when the
        // caller passes null.
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("BeneficiaryName", beneficiaryName);
        this.fields.put("Amount", amount);
        this.fields.put("TargetAccountIBAN", targetAccountIBAN);
        this.fields.put("Description", description);
        this.fields.put("OrderCurrency", orderCurrency);
        this.fields.put("TransferType", transferType);
    }
}
