package obfuscated;

/**
 * A payment draft as the app's first draft table (payment_drafts) kept it, serialized. LoginTask
 * reads it once and moves it into the current AccountPaymentRequest draft; the values are those
 * that the request's constructor takes, in the same order.
 */
public class LegacyPaymentDraft extends TransferDraftSnapshot {

    private static final long serialVersionUID = 1L;

    public Account account;
    public String entityCode;
    public Integer serviceType;
    public String reference;
    public Long paymentDate;
    public Double amount;
    public Short frequency;
    public String description;
    public SecurityCredentials schedule;
    public String id;
}
