package obfuscated;

/**
 * A card operation draft as the app's first draft table (card_operation_drafts) kept it,
 * serialized. LoginTask reads it once and moves it into the current CardTransactionOrder draft;
 * the values are those that the order's constructor takes, in the same order.
 */
public class LegacyCardOperationDraft extends TransferDraftSnapshot {

    private static final long serialVersionUID = 1L;

    public Account account;
    public CardDetails card;
    public Card operation;
    public Double amount;
    public boolean immediate;
    public Short operationType;
    public String description;
    public SecurityCredentials schedule;
    public String id;
}
