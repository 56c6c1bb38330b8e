package obfuscated;

/**
 * Registers the PUK of this device with the user's password (users/{u}/PUK).
 */
public class DefinePukRequest extends CommonServiceInputRecord {
    public DefinePukRequest(CommonServiceInput commonServiceInput, String puk, String password) {
        super(commonServiceInput);
        this.rootElement = "DefinePUKInput";
        this.fields.put("PUK", puk);
        this.fields.put("Password", password);
        this.requiredFields.add("PUK");
        this.requiredFields.add("Password");
    }
}
