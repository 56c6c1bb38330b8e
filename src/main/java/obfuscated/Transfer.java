package obfuscated;

import java.util.ArrayList;

public class Transfer extends TransferDraftSnapshot {

    /**
     * Recipient, description and destination fields start as empty strings. Status, reference,
     * ids, extra info and amount start as null.
     */
    public String destinationAccountNumber = "";

    public String status;
    public ArrayList<TransactionLabelValue> transactionData;
    public String transferReference;
    public String description = "";
    public String recipientName = "";
    public TransferMode transferMode = TransferMode.NORMAL;
    public String recipientAddress = "";
    public String recipientPostalCode = "";
    public String recipientCity = "";

    public boolean isInternalTransfer;
    public String transactionId;
    public String extraInfo;
    public Account sourceAccount;
    public Account destinationAccount;
    public Double amount;
    public String currency;

    public Transfer(String str) {
        super(str);
    }

    public void setDestinationAccount(Account account) {
        this.destinationAccount = account;
    }

    public void setRecipientAddress(String str) {
        this.recipientAddress = str;
    }

    /**
     * Accounts are logged by UID only, with an explicit null marker when unset. transactionData is
     * rendered through Utils.describeValues. A null amount or id prints as the text "null".
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(super.toString());
        if (this.sourceAccount == null) {
            result.append(" srcAcc=null");
        } else {
            result.append(GeneralUtils.newBuilder(" srcAccUID=").append(this.sourceAccount.getUid()).toString());
        }
        result.append(GeneralUtils.newBuilder(" isInternal=").append(this.isInternalTransfer).toString());
        result.append(" amount=" + this.amount);
        result.append(" dstAccount=" + this.destinationAccountNumber);
        if (this.destinationAccount == null) {
            result.append(" dstAccountObj=null");
        } else {
            result.append(GeneralUtils.newBuilder(" dstAccountObj=").append(this.destinationAccount.getUid()).toString());
        }
        return result.append(GeneralUtils.newBuilder(" desc=").append(this.description).toString()).append(" isInternalTransfer=" + this.isInternalTransfer).append(" transactionId=" + this.transactionId).append(" transferReference=" + this.transferReference).append(" transactionData=" + Utils.describeValues(this.transactionData)).append(" rcptName=" + this.recipientName).append(" rcptAddress=" + this.recipientAddress).append(" rcptPostalCode=" + this.recipientPostalCode).append(" rcptCity=" + this.recipientCity).append(" extraInfo=" + this.extraInfo).append(" associatedContact=" + this.associatedContact).toString();
    }

    /** The disclaimer shown on the form and the confirmation, built once per draft. */
    public String disclaimer;
    /** The total commissions of the simulation, as the server sent them. */
    public String totalCommissions;
    /** The executed transfer still waits for approval. */
    public boolean pendingApproval;

    /** The draft's own name, as legacy drafts carried it (set by the draft migration). */
    public String name;
    /** The execution day of a legacy draft (set by the draft migration). */
    public java.util.Date executionDate;
    /** How often a legacy draft's transfer repeats (set by the draft migration). */
    public String frequency;
    /** The schedule text of a legacy draft (set by the draft migration). */
    public String schedule;
    /** The recurrence of a legacy draft (set by the draft migration). */
    public String recurrence;

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }
}
