package obfuscated;

/**
 * One labelled value of an operation's detail (Field and Value, with a Status), also used for the
 * rows of the confirmation and receipt screens, where Type "Divider" marks a separator row.
 */
public class FieldValue extends XmlRecord {
    public FieldValue() {
        this.rootElement = "FieldValue";
        this.fields.put("Field", null);
        this.fields.put("Value", null);
        this.fields.put("Status", null);
        this.fields.put("Type", null);
    }

    public FieldValue(String field, String value, String type) {
        this(field, value, null, type);
    }

    public FieldValue(String field, String value, String status, String type) {
        this();
        this.fields.put("Field", field);
        this.fields.put("Value", value);
        this.fields.put("Status", status);
        this.fields.put("Type", type);
    }

    public String getTitle() {
        return (String) this.fields.get("Field");
    }

    public String getValue() {
        return (String) this.fields.get("Value");
    }
}
