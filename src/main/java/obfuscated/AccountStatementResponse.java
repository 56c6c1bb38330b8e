package obfuscated;

/**
 * An account statement document (accounts/{seq}/statement): the PDF, Base64 encoded.
 */
public class AccountStatementResponse extends BaseServiceOutput {
    public AccountStatementResponse() {
        super(null);
        this.rootElement = "AccountStatementOutput";
        this.fields.put("Statement", null);
    }
}
