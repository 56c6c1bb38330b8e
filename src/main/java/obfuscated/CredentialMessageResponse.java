package obfuscated;

/**
 * Answer to a credential message request (credential/messages): the field the credential is signed into.
 */
public class CredentialMessageResponse extends BaseServiceOutput {
    public CredentialMessageResponse() {
        super(null);
        this.rootElement = "CredentialMessageOutput";
        this.fields.put("SignatureInputField", null);
    }
}
