/*
 * Request record for adding a beneficiary: a BeneficiaryAddInput root that holds the common input
 * and the given Beneficiary, which is marked required.
 */
package obfuscated;

/**
 * Adds a beneficiary (users/{u}/beneficiaries/{id}).
 */
public class BeneficiaryAddRequest extends CommonServiceInputRecord {
    public BeneficiaryAddRequest(CommonServiceInput commonServiceInput, Beneficiary beneficiary) {
        super(commonServiceInput);
        this.rootElement = "BeneficiaryAddInput";
        this.fields.put("Beneficiary", beneficiary);
        this.requiredFields.add("Beneficiary");
    }
}
