/*
 * Builds the CDATransactionListInput request for one page of movements: the account, company and
 * currency, the page number and size, and a page token, on top of the common service input. Only
 * AccountSequence and PageNumber are marked required; the remaining values may be null.
 */
package obfuscated;

/**
 * Asks for a page of a term deposit account's movements.
 */
public class CdaTransactionListRequest extends CommonServiceInputRecord {
    public CdaTransactionListRequest(CommonServiceInput commonServiceInput, Integer accountSequence,
            String accountNumber, Short company, String currency, Short pageNumber, Short pageSize,
            String pageToken) {
        super(commonServiceInput);
        // The root element spells CDA in capitals, unlike the class name.
        this.rootElement = "CDATransactionListInput";
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("AccountNumber", accountNumber);
        this.fields.put("Company", company);
        this.fields.put("Currency", currency);
        this.fields.put("PageNumber", pageNumber);
        this.fields.put("PageSize", pageSize);
        this.fields.put("PageToken", pageToken);
        this.requiredFields.add("AccountSequence");
        this.requiredFields.add("PageNumber");
    }
}
