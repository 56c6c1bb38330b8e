package obfuscated;

/**
 * One cached loan or securities account detail row of MovementsTable: the decrypted details, the
 * plain LastUpdate text and the account UID the row is keyed by.
 */
public class DetailRow {

    public LoanSecuritiesAccountDetailOutput details;
    public String lastUpdate;
    public String accountUid;

    public DetailRow(LoanSecuritiesAccountDetailOutput details, String lastUpdate, String accountUid) {
        this.details = details;
        this.lastUpdate = lastUpdate;
        this.accountUid = accountUid;
    }
}
