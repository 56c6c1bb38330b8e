package obfuscated;

/**
 * Tells the bank which contact the customer chose.
 */
public class SetNewContactRequest extends CommonServiceInputRecord {
    public SetNewContactRequest(CommonServiceInput commonServiceInput, int contactId) {
        super(commonServiceInput);
        this.rootElement = "SetNewContactInput";
        this.fields.put("ContactId", contactId);
        this.requiredFields.add("ContactId");
    }
}
