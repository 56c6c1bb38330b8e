package obfuscated;

/**
 * A customer account of the account list (AccountListOutput): current (DDA), time deposit, card,
 * loan or securities account, with its balances as sent by the server (text) and the local data
 * the app adds (user-defined name, photo path). The values are kept in fields under their element
 * names; AccountsCache stores them encrypted and rebuilds accounts through the constructors.
 */
public class Account extends XmlRecord {

    /** The same map as fields, under the name the account screens write values by. */
    public java.util.LinkedHashMap<String, Object> attributes;

    public Account() {
        this.rootElement = "Account";
        this.fields.put("Id", null);
        this.fields.put("AccountSequence", null);
        this.fields.put("Company", null);
        this.fields.put("Product", null);
        this.fields.put("SubProduct", null);
        this.fields.put("Number", null);
        this.fields.put("Type", null);
        this.fields.put("Name", null);
        this.fields.put("Currency", null);
        this.fields.put("LedgerBalance", null);
        this.fields.put("UsableBalance", null);
        this.fields.put("AvailableBalance", null);
        this.fields.put("OverdraftLimit", null);
        this.fields.put("UniqueId", null);
        this.fields.put("Negotiable", null);
        this.fields.put("SubType", null);
        this.fields.put("Alias", null);
        this.fields.put("UserDefinedName", null);
        this.fields.put("PhotoPath", null);
        this.fields.put("IsSavingsImpulse", null);
        this.fields.put("MaxReinforcement", null);
        this.fields.put("MinReinforcement", null);
        this.fields.put("IsMainAccount", null);
        this.fields.put("RelatedAccount", null);
        this.fields.put("productName", null);
        this.fields.put("TransactionPolicies", null);
        this.fields.put("OrderAccount", null);
        this.fields.put("CardAccount", null);
        this.fields.put("LinkUrl", null);
        this.fields.put("ImageUrl", null);
        this.requiredFields.add("Id");
        this.requiredFields.add("Number");
        this.requiredFields.add("Type");
        this.requiredFields.add("Currency");
        this.requiredFields.add("UniqueId");
        this.attributes = this.fields;
    }

    public Account(String id, Integer accountSequence, Short company, String product, String subProduct,
                   String number, String type, String name, String currency, String ledgerBalance,
                   String usableBalance, String availableBalance, String overdraftLimit, String uniqueId,
                   Boolean negotiable, String subType, String alias, String userDefinedName) {
        this();
        this.fields.put("Id", id);
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("Company", company);
        this.fields.put("Product", product);
        this.fields.put("SubProduct", subProduct);
        this.fields.put("Number", number);
        this.fields.put("Type", type);
        this.fields.put("Name", name);
        this.fields.put("Currency", currency);
        this.fields.put("LedgerBalance", ledgerBalance);
        this.fields.put("UsableBalance", usableBalance);
        this.fields.put("AvailableBalance", availableBalance);
        this.fields.put("OverdraftLimit", overdraftLimit);
        this.fields.put("UniqueId", uniqueId);
        this.fields.put("Negotiable", negotiable);
        this.fields.put("SubType", subType);
        this.fields.put("Alias", alias);
        this.fields.put("UserDefinedName", userDefinedName);
    }

    public Account(String id, Integer accountSequence, Short company, String product, String subProduct,
                   String number, String type, String name, String currency, String ledgerBalance,
                   String usableBalance, String availableBalance, String overdraftLimit, String uniqueId,
                   Boolean negotiable, String subType, String alias, String userDefinedName, String photoPath,
                   Boolean isSavingsImpulse, String maxReinforcement, String minReinforcement) {
        this(id, accountSequence, company, product, subProduct, number, type, name, currency, ledgerBalance,
                usableBalance, availableBalance, overdraftLimit, uniqueId, negotiable, subType, alias, userDefinedName);
        this.fields.put("PhotoPath", photoPath);
        this.fields.put("IsSavingsImpulse", isSavingsImpulse);
        this.fields.put("MaxReinforcement", maxReinforcement);
        this.fields.put("MinReinforcement", minReinforcement);
    }

    public Account(String id, Integer accountSequence, Short company, String product, String subProduct,
                   String number, String type, String name, String currency, String ledgerBalance,
                   String usableBalance, String availableBalance, String overdraftLimit, String uniqueId,
                   Boolean negotiable, String subType, String alias, String userDefinedName, String photoPath,
                   Boolean isSavingsImpulse, String maxReinforcement, String minReinforcement,
                   Boolean isMainAccount, String relatedAccount, String productName) {
        this(id, accountSequence, company, product, subProduct, number, type, name, currency, ledgerBalance,
                usableBalance, availableBalance, overdraftLimit, uniqueId, negotiable, subType, alias, userDefinedName,
                photoPath, isSavingsImpulse, maxReinforcement, minReinforcement);
        this.fields.put("IsMainAccount", isMainAccount);
        this.fields.put("RelatedAccount", relatedAccount);
        this.fields.put("productName", productName);
    }

    public String getId() {
        return (String) this.fields.get("Id");
    }

    /** A sequence still held as text is converted once and stored back. */
    public Integer getAccountSeq() {
        Object value = this.fields.get("AccountSequence");
        if (value instanceof String) {
            value = Integer.valueOf((String) value);
            this.fields.put("AccountSequence", value);
        }
        return (Integer) value;
    }

    /** A company still held as text is converted once and stored back. */
    public Short getCompany() {
        Object value = this.fields.get("Company");
        if (value instanceof String) {
            value = Short.valueOf((String) value);
            this.fields.put("Company", value);
        }
        return (Short) value;
    }

    public String getProduct() {
        return (String) this.fields.get("Product");
    }

    public String getSubProduct() {
        return (String) this.fields.get("SubProduct");
    }

    public String getNumber() {
        return (String) this.fields.get("Number");
    }

    /** The account number that AccountsCache keeps in the plain AccNumber column. */
    public String getAccNumber() {
        return getNumber();
    }

    public String getType() {
        return (String) this.fields.get("Type");
    }

    public String getName() {
        return (String) this.fields.get("Name");
    }

    public String getCurrency() {
        return (String) this.fields.get("Currency");
    }

    public String getLedgerBalance() {
        return (String) this.fields.get("LedgerBalance");
    }

    public String getUsableBalance() {
        return (String) this.fields.get("UsableBalance");
    }

    public String getAvailableBalance() {
        return (String) this.fields.get("AvailableBalance");
    }

    public String getOverdraftLimit() {
        return (String) this.fields.get("OverdraftLimit");
    }

    public String getUniqueId() {
        return (String) this.fields.get("UniqueId");
    }

    /** The unique id, which AccountsCache keeps in the plain AccUID column. */
    public String getAccUid() {
        return getUniqueId();
    }

    /** A flag still held as text is converted once and stored back. */
    public Boolean getNegotiable() {
        Object value = this.fields.get("Negotiable");
        if (value instanceof String) {
            value = Boolean.valueOf((String) value);
            this.fields.put("Negotiable", value);
        }
        return (Boolean) value;
    }

    public String getSubType() {
        return (String) this.fields.get("SubType");
    }

    public String getAlias() {
        return (String) this.fields.get("Alias");
    }

    public String getUserDefinedName() {
        return (String) this.fields.get("UserDefinedName");
    }

    public String getPhotoPath() {
        return (String) this.fields.get("PhotoPath");
    }

    public void setPhotoPath(String photoPath) {
        this.fields.put("PhotoPath", photoPath);
    }

    /** A flag still held as text is converted once and stored back. */
    public Boolean getIsSavingsImpulse() {
        Object value = this.fields.get("IsSavingsImpulse");
        if (value instanceof String) {
            value = Boolean.valueOf((String) value);
            this.fields.put("IsSavingsImpulse", value);
        }
        return (Boolean) value;
    }

    public String getRelatedAccount() {
        return (String) this.fields.get("RelatedAccount");
    }

    /** The account id, under the name the account screens use. */
    public String getAccountId() {
        return getId();
    }

    /** The account sequence, under the names the payment and transfer screens use. */
    public Integer getSequence() {
        return getAccountSeq();
    }

    public Integer getAccountSequence() {
        return getAccountSeq();
    }

    public Integer getSequenceNumber() {
        return getAccountSeq();
    }

    /** The balance the payment and transfer forms check amounts against: the available balance. */
    public String getBalance() {
        return getAvailableBalance();
    }

    /** The account's name as described on the server. */
    public String getDescription() {
        return getName();
    }

    /** The account code that filters take: its sequence. */
    public Integer getCode() {
        return getAccountSeq();
    }

    /** The company (branch) the account belongs to. */
    public Short getBranch() {
        return getCompany();
    }

    public String getProductCode() {
        return getProduct();
    }

    public String getProductName() {
        return (String) this.fields.get("productName");
    }

    public String getAccountNumber() {
        return getNumber();
    }

    public String getDisplayNumber() {
        return getNumber();
    }

    public String getAccountType() {
        return getType();
    }

    public String getSubtype() {
        return getSubType();
    }

    /** The unique id, under the names the screens and caches key accounts by. */
    public String getUid() {
        return getUniqueId();
    }

    public String getAccountKey() {
        return getUniqueId();
    }

    public String getKey() {
        return getUniqueId();
    }

    /** Whether this is the customer's main account; null when the server did not say. */
    public Boolean isPrimary() {
        Object value = this.fields.get("IsMainAccount");
        if (value instanceof String) {
            value = Boolean.valueOf((String) value);
            this.fields.put("IsMainAccount", value);
        }
        return (Boolean) value;
    }

    /** The photo the user chose for the account, as a file path. */
    public String getImagePath() {
        return getPhotoPath();
    }

    public void setImagePath(String imagePath) {
        setPhotoPath(imagePath);
    }

    public TransactionPolicy[] getTransactionPolicies() {
        return (TransactionPolicy[]) this.fields.get("TransactionPolicies");
    }

    /** For a card account: the account that pays the card's orders. */
    public String getOrderAccount() {
        return (String) this.fields.get("OrderAccount");
    }

    public String getCardAccount() {
        return (String) this.fields.get("CardAccount");
    }

    /** For a securities account: the banner's image and the page it opens. */
    public String getImageUrl() {
        return (String) this.fields.get("ImageUrl");
    }

    public String getLinkUrl() {
        return (String) this.fields.get("LinkUrl");
    }

    @Override
    public String toString() {
        return "Account{uniqueId=" + getUniqueId() + ", type=" + getType() + ", currency=" + getCurrency() + "}";
    }
}
