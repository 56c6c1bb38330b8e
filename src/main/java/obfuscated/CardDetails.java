/*
 * Builds a CardAccountDetail from separately given card values, putting each one into fields under
 * its own key. The limit and balance go under CreditLimit and Balance, so getLimit and the
 * inherited getBalance read them through getDouble. The other getters cast their key's value back
 * out.
 */
package obfuscated;

/**
 * A card as the first card operation drafts held it: the card account and the card's data. It is
 * the card account detail of the migrated CardTransactionOrder draft, so the values go into
 * fields; the limit and balance under the keys that CardAccountDetail reads (CreditLimit,
 * Balance).
 */
public class CardDetails extends CardAccountDetail {

    /**
     * A fixed serialVersionUID keeps the serialized form compatible for as long as this value is
     * not changed.
     */
    private static final long serialVersionUID = 1L;

    public CardDetails(Account account, String cardNumber, String name, String holderName, String expiryDate,
                       String type, String currency, String brand, String status, Double limit, Double balance,
                       String productCode, String issueDate, String embossName, String cardId) {
        // No super call is written, so CardAccountDetail's no-argument constructor runs first:
        // rootElement, the key layout and the Id and Cards requirements are already set, and Id
        // and Cards stay null here.
        fields.put("Account", account);
        fields.put("CardNumber", cardNumber);
        fields.put("Name", name);
        fields.put("HolderName", holderName);
        fields.put("ExpiryDate", expiryDate);
        fields.put("Type", type);
        fields.put("Currency", currency);
        fields.put("Brand", brand);
        fields.put("Status", status);
        // CreditLimit and Balance replace the inherited null placeholders rather than adding new
        // keys.
        fields.put("CreditLimit", limit);
        fields.put("Balance", balance);
        fields.put("ProductCode", productCode);
        fields.put("IssueDate", issueDate);
        fields.put("EmbossName", embossName);
        fields.put("CardId", cardId);
    }

    public Account getAccount() {
        return (Account) fields.get("Account");
    }

    public String getCardNumber() {
        return (String) fields.get("CardNumber");
    }

    public String getName() {
        return (String) fields.get("Name");
    }

    public String getHolderName() {
        return (String) fields.get("HolderName");
    }

    public String getExpiryDate() {
        return (String) fields.get("ExpiryDate");
    }

    public String getType() {
        return (String) fields.get("Type");
    }

    public String getCurrency() {
        return (String) fields.get("Currency");
    }

    public String getBrand() {
        return (String) fields.get("Brand");
    }

    public String getStatus() {
        return (String) fields.get("Status");
    }

    /**
     * Reads CreditLimit through getCreditLimit, so a limit stored as text would be converted by
     * getDouble.
     */
    public Double getLimit() {
        return getCreditLimit();
    }

    public String getProductCode() {
        return (String) fields.get("ProductCode");
    }

    public String getIssueDate() {
        return (String) fields.get("IssueDate");
    }

    public String getEmbossName() {
        return (String) fields.get("EmbossName");
    }

    public String getCardId() {
        return (String) fields.get("CardId");
    }
}
