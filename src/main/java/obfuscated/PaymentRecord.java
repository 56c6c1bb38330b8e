/*
 * Mutable holder for one payment's source and target accounts, account detail, amount, urgent and
 * scheduled flags, reference and schedule data.
 */
package obfuscated;

public class PaymentRecord extends TransferDraftSnapshot {
    public Account2 sourceAccount;
    public CdaAccountDetailOutput accountDetail;
    public Account2 targetAccount;
    public Double amount;
    public boolean urgent;
    public boolean scheduled;
    public String reference;
    public SecurityCredentials schedule;
}
