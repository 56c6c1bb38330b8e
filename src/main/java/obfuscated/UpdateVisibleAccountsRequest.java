package obfuscated;

/**
 * Shows or hides accounts.
 */
public class UpdateVisibleAccountsRequest extends CommonServiceInputRecord {
    public UpdateVisibleAccountsRequest(CommonServiceInput commonServiceInput, String accountType,
            AccountVisibilityUpdate[] visibleAccountUpdates) {
        super(commonServiceInput);
        this.rootElement = "VisibleAccountsUpdateInput";
        this.fields.put("AccountType", accountType);
        this.fields.put("VisibleAccountUpdates", visibleAccountUpdates);
        this.requiredFields.add("VisibleAccountUpdates");
    }
}
