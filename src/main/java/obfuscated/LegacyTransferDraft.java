package obfuscated;

import java.util.Date;

/**
 * A transfer draft as the app's first draft table (transfer_drafts) kept it, serialized. LoginTask
 * reads it once and moves it into the current Transfer draft.
 */
public class LegacyTransferDraft extends TransferDraftSnapshot {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public Account account;
    public String destinationIban;
    public Account destinationAccount;
    public Double amount;
    public String currency;
    public String description;
    public String beneficiaryName;
    public Date executionDate;
    public String frequency;
    public TransferMode transferType;
    public String schedule;
    public String recurrence;

    public Date getCreationDate() {
        return creationDate;
    }

    public String getName() {
        return name;
    }

    public Account getDestinationAccount() {
        return destinationAccount;
    }
}
