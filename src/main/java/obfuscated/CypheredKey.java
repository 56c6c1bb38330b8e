package obfuscated;

/**
 * An encrypted payload of a service answer: the AES key encrypted with the app's RSA public key
 * and the value encrypted with that AES key (CBC), both in Base64.
 */
public class CypheredKey extends XmlRecord {

    public CypheredKey() {
        this.rootElement = "CypheredKey";
        this.fields.put("CipheredKey", null);
        this.fields.put("CipheredValue", null);
        this.requiredFields.add("CipheredKey");
        this.requiredFields.add("CipheredValue");
    }

    public String getCipheredKey() {
        return (String) this.fields.get("CipheredKey");
    }

    public String getCipheredValue() {
        return (String) this.fields.get("CipheredValue");
    }
}
