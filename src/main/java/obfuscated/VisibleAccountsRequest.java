/*
 * Builds the VisibleAccountsListInput record for one page of accounts, written as AccountType,
 * PageNumber, PageSize in that order.
 */
package obfuscated;

/**
 * Asks for a page of the accounts with their visibility.
 */
public class VisibleAccountsRequest extends CommonServiceInputRecord {
    public VisibleAccountsRequest(CommonServiceInput commonServiceInput, String accountType,
            int pageNumber, int pageSize) {
        super(commonServiceInput);
        this.rootElement = "VisibleAccountsListInput";
        // A null accountType is left out of the XML, since this record sets neither nilForNull nor
        // emptyForRequired.
        this.fields.put("AccountType", accountType);
        this.fields.put("PageNumber", pageNumber);
        this.fields.put("PageSize", pageSize);
        this.requiredFields.add("PageNumber");
        this.requiredFields.add("PageSize");
    }
}
