/*
 * Builds the request record for a SEPA transfer in the same way: nine keys are registered with
 * null, six are marked required, and then each key is given its constructor argument under the
 * root element InternacionalTransferSEPAExecutionInput.
 */
package obfuscated;

public class SepaTransferExecutionInput extends CommonServiceInputRecord {
    public SepaTransferExecutionInput(CommonServiceInput commnServiceInput, SecurityCredentials SecurityCredentials, Integer AccountSequence, String BeneficiaryName, Double Amount, String TargetAccountIBAN, String Description, String BICSwift, String OrderCurrency, String TransferType) {
        super(commnServiceInput);

        rootElement = "InternacionalTransferSEPAExecutionInput";

        fields.put("SecurityCredentials", null);
        fields.put("AccountSequence", null);
        fields.put("BeneficiaryName", null);
        fields.put("Amount", null);
        fields.put("TargetAccountIBAN", null);
        fields.put("Description", null);
        fields.put("BICSwift", null);
        fields.put("OrderCurrency", null);
        fields.put("TransferType", null);

        // Six keys are required; BeneficiaryName, Description and OrderCurrency may be left null.
        requiredFields.add("SecurityCredentials");
        requiredFields.add("AccountSequence");
        requiredFields.add("Amount");
        requiredFields.add("TargetAccountIBAN");
        requiredFields.add("BICSwift");
        requiredFields.add("TransferType");

        // Values are stored unchecked, so a null passed for a required key still lands in the map
        // here.
        fields.put("SecurityCredentials", SecurityCredentials);
        fields.put("AccountSequence", AccountSequence);
        fields.put("BeneficiaryName", BeneficiaryName);
        fields.put("Amount", Amount);
        fields.put("TargetAccountIBAN", TargetAccountIBAN);
        fields.put("Description", Description);
        fields.put("BICSwift", BICSwift);
        fields.put("OrderCurrency", OrderCurrency);
        fields.put("TransferType", TransferType);
    }
}
