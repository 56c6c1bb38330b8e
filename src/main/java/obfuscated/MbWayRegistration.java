package obfuscated;

/**
 * An e-commerce card purchase waiting for the customer's 3-D Secure decision (an ECommercePurchase
 * of GetClientInfoOutput's list), sent back with the decision in ECommercePurchaseExecutionInput.
 */
public class MbWayRegistration extends XmlRecord {
    /** Set once the customer's authentication of this purchase has started. */
    public boolean completed;

    public MbWayRegistration() {
        this.rootElement = "ECommercePurchase";
        this.fields.put("StoreName", null);
        this.fields.put("Description", null);
        this.fields.put("Amount", null);
        this.fields.put("AmountRest", null);
        this.fields.put("Currency", null);
        this.fields.put("DateTime", null);
        this.fields.put("QrCode", null);
    }

    public String getStoreName() {
        return (String) this.fields.get("StoreName");
    }

    /** Parsed text is converted and kept as a Double. */
    public Double getAmount() {
        Object value = this.fields.get("Amount");
        if (value instanceof String) {
            value = Double.valueOf(((String) value).trim());
            this.fields.put("Amount", value);
        }
        return (Double) value;
    }

    public String getCurrency() {
        return (String) this.fields.get("Currency");
    }

    /** When the purchase was made, as the server sends it. */
    public String getDateTime() {
        return (String) this.fields.get("DateTime");
    }

    /** Whether the customer's decision on this purchase has been given (see completed). */
    public boolean isConfirmed() {
        return completed;
    }

    /**
     * The purchase's QR code, whose last characters are the MB WAY reference of its strong
     * authentication; null when the server sent none.
     */
    public String getQrCode() {
        return (String) this.fields.get("QrCode");
    }
}
