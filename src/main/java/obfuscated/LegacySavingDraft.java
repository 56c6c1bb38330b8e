package obfuscated;

/**
 * A savings draft as the app's first draft table (saving_drafts) kept it, serialized. LoginTask
 * reads it once and moves it into the current LiquidationInfo draft; the values are those that
 * the draft's constructor takes, in the same order.
 */
public class LegacySavingDraft extends TransferDraftSnapshot {

    private static final long serialVersionUID = 1L;

    public Account account;
    public SavingProduct product;
    public Account destinationAccount;
    public Double amount;
    public boolean renewable;
    public boolean capitalizeInterest;
    public String description;
    public SecurityCredentials schedule;
    public String id;
}
