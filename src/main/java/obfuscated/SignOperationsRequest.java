/*
 * Input record that carries the operations to sign and the credentials under root element
 * SignOperationsInput, on top of the common service input.
 */
package obfuscated;

/**
 * Signs pending operations with one set of credentials.
 */
public class SignOperationsRequest extends CommonServiceInputRecord {
    public SignOperationsRequest(CommonServiceInput commonServiceInput, SignOperation[] operations,
            SecurityCredentials securityCredentials) {
        super(commonServiceInput);
        this.rootElement = "SignOperationsInput";
        this.fields.put("Operations", operations);
        this.fields.put("SecurityCredentials", securityCredentials);
        // Both the operations array and the credentials are listed as required.
        this.requiredFields.add("Operations");
        this.requiredFields.add("SecurityCredentials");
    }
}
