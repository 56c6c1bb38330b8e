package obfuscated;

/**
 * One way the interest of a term deposit renewal can be paid out: its type, its description and
 * whether it is the default choice.
 */
public class InterestDisposition extends XmlRecord {

    public InterestDisposition() {
        this.rootElement = "InterestDisposition";
        this.fields.put("Type", null);
        this.fields.put("Description", null);
        this.fields.put("IsDefault", null);
        this.requiredFields.add("Type");
        this.requiredFields.add("Description");
        this.requiredFields.add("IsDefault");
    }

    public InterestDisposition(String type, String description, Boolean isDefault) {
        this();
        this.fields.put("Type", type);
        this.fields.put("Description", description);
        this.fields.put("IsDefault", isDefault);
    }

    /** A flag still held as text is converted once and stored back. */
    public Boolean isDefault() {
        Object value = this.fields.get("IsDefault");
        if (value instanceof String) {
            value = Boolean.valueOf((String) value);
            this.fields.put("IsDefault", value);
        }
        return (Boolean) value;
    }

    @Override
    public String toString() {
        return "type=" + this.fields.get("Type") + " desc=" + this.fields.get("Description") + " isDefault=" + isDefault();
    }
}
