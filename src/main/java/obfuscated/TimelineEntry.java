package obfuscated;

/**
 * One operation on the operations timeline: its amount, currency, description, date (yyyy-MM-dd,
 * possibly followed by a time), authorization id, status and the account it was made from, which
 * is null when the account is not among the customer's.
 */
public class TimelineEntry {
    public final Double amount;
    public final String currency;
    public final String description;
    public final String date;
    public final String id;
    public final String status;
    public final Account account;

    public TimelineEntry(Double amount, String currency, String description, String date, String id, String status,
            Account account) {
        this.amount = amount;
        this.currency = currency;
        this.description = description;
        this.date = date;
        this.id = id;
        this.status = status;
        this.account = account;
    }

    /**
     * The key of the entry's account, or null without an account.
     */
    public String getAccountKey() {
        return this.account == null ? null : this.account.getAccountKey();
    }
}
