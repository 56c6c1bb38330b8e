package obfuscated;

import java.util.LinkedHashMap;

/**
 * One detail line of an upcoming payment: a label, its value and the detail type.
 */
public class PaymentDetail extends XmlRecord {

    /** The same map as fields, under the name the upcoming payments cache reads values by. */
    public LinkedHashMap<String, Object> properties;

    public PaymentDetail() {
        this.rootElement = "PaymentDetail";
        this.fields.put("Label", null);
        this.fields.put("Value", null);
        this.fields.put("Type", null);
        this.requiredFields.add("Label");
        this.requiredFields.add("Value");
        this.properties = this.fields;
    }

    public PaymentDetail(String label, String value, String type) {
        this();
        this.fields.put("Label", label);
        this.fields.put("Value", value);
        this.fields.put("Type", type);
    }

    public String getLabel() {
        return (String) this.fields.get("Label");
    }

    public String getType() {
        return (String) this.fields.get("Type");
    }
}
