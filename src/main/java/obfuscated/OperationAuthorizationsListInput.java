/*
 * Request input with one required `AuthorizationId` field: the null placeholder is replaced by the
 * given id, and no element parsing is defined here.
 */
package obfuscated;

public class OperationAuthorizationsListInput extends DataInput {

    public OperationAuthorizationsListInput(final CommonServiceInput serviceInput, final Integer authorizationId) {

        super(serviceInput);

        this.rootElement = "OperationAuthorizationsListInput";
        this.fields.put("AuthorizationId", null);

        this.requiredFields.add("AuthorizationId");
        this.fields.put("AuthorizationId", authorizationId);
    }
}
