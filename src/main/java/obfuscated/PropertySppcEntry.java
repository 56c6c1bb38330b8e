package obfuscated;

/**
 * One property of a term deposit product's SharePoint page (PropertySPPCList): its index, its
 * description and its value, all as text.
 */
public class PropertySppcEntry extends XmlRecord {

    public PropertySppcEntry() {
        this.rootElement = "PropertySPPC";
        this.fields.put("Index", null);
        this.fields.put("Description", null);
        this.fields.put("Value", null);
        this.requiredFields.add("Index");
        this.requiredFields.add("Description");
        this.requiredFields.add("Value");
    }

    public PropertySppcEntry(String index, String description, String value) {
        this();
        this.fields.put("Index", index);
        this.fields.put("Description", description);
        this.fields.put("Value", value);
    }

    @Override
    public String toString() {
        return "index=" + this.fields.get("Index") + " desc=" + this.fields.get("Description") + " value=" + this.fields.get("Value");
    }
}
