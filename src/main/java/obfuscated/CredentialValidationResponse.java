/*
 * Declares the answer's root element, CredentialValidationOutput, and its single IsValid field,
 * which starts null.
 */
package obfuscated;

/**
 * Answer to a credential validation (credential/validations).
 */
public class CredentialValidationResponse extends BaseServiceOutput {
    public CredentialValidationResponse() {
        super(null);
        this.rootElement = "CredentialValidationOutput";
        this.fields.put("IsValid", null);
    }
}
