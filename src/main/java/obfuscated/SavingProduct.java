/*
 * Wraps a deposit product's terms in the keyed fields map of its parent type: the constructor
 * stores every argument under a key of the same name, and each getter reads its key back with a
 * cast. Name, Term and TermUnit have no getter here, so they are reached only through the parent's
 * readers.
 */
package obfuscated;

/**
 * A time deposit product as the first savings drafts held it: the deposit's account and the
 * product's terms. It is the time account detail of the migrated LiquidationInfo draft, so the
 * values go into fields; name, term and term unit under the keys that CdaAccountDetailOutput
 * reads.
 */
public class SavingProduct extends CdaAccountDetailOutput {

    /**
     * A fixed serialization id keeps drafts written earlier readable for as long as the class
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Any argument may be null; it is stored as null and its getter then returns null. Term is a
     * Short, so a caller holding an int must narrow it, for example (short) 12.
     */
    public SavingProduct(Account account, String code, String name, Double rate, String rateDescription,
                         Double minimumAmount, String currency, Short term, String termUnit, Double maximumAmount,
                         String periodicity, String startDate, String endDate, String category, String type,
                         String description, String family, String subFamily, String interestPayment) {
        // Each value keeps its runtime type in the map, and the getters below rely on it: Rate,
        // MinimumAmount and MaximumAmount as Double, Account as Account, Term as Short and the
        // rest as String.
        fields.put("Account", account);
        fields.put("Code", code);
        fields.put("Name", name);
        fields.put("Rate", rate);
        fields.put("RateDescription", rateDescription);
        fields.put("MinimumAmount", minimumAmount);
        fields.put("Currency", currency);
        fields.put("Term", term);
        fields.put("TermUnit", termUnit);
        fields.put("MaximumAmount", maximumAmount);
        fields.put("Periodicity", periodicity);
        fields.put("StartDate", startDate);
        fields.put("EndDate", endDate);
        fields.put("Category", category);
        fields.put("Type", type);
        fields.put("Description", description);
        fields.put("Family", family);
        fields.put("SubFamily", subFamily);
        fields.put("InterestPayment", interestPayment);
    }

    /**
     * A value stored under this key with another type would make this cast throw
     * ClassCastException.
     */
    public Account getAccount() {
        return (Account) fields.get("Account");
    }

    public String getCode() {
        return (String) fields.get("Code");
    }

    public Double getRate() {
        return (Double) fields.get("Rate");
    }

    public String getRateDescription() {
        return (String) fields.get("RateDescription");
    }

    public Double getMinimumAmount() {
        return (Double) fields.get("MinimumAmount");
    }

    public String getCurrency() {
        return (String) fields.get("Currency");
    }

    public Double getMaximumAmount() {
        return (Double) fields.get("MaximumAmount");
    }

    public String getPeriodicity() {
        return (String) fields.get("Periodicity");
    }

    public String getStartDate() {
        return (String) fields.get("StartDate");
    }

    public String getEndDate() {
        return (String) fields.get("EndDate");
    }

    public String getCategory() {
        return (String) fields.get("Category");
    }

    public String getType() {
        return (String) fields.get("Type");
    }

    public String getDescription() {
        return (String) fields.get("Description");
    }

    public String getFamily() {
        return (String) fields.get("Family");
    }

    public String getSubFamily() {
        return (String) fields.get("SubFamily");
    }

    public String getInterestPayment() {
        return (String) fields.get("InterestPayment");
    }
}
