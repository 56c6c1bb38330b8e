package obfuscated;

/**
 * Answer to the credential type selection (credential/types): which credential the operation needs.
 */
public class CredentialTypeSelectionOutput extends BaseServiceOutput {
    public CredentialTypeSelectionOutput() {
        super(null);
        this.rootElement = "CredentialTypeSelectionOutput";
        this.fields.put("CredentialType", null);
        this.fields.put("TransactionCorrelationId", null);
        this.fields.put("IsDuplicate", null);
    }

    public String getCredentialsType() {
        return (String) this.fields.get("CredentialType");
    }
}
