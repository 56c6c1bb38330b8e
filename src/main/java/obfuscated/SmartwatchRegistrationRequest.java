/*
 * Input record whose only added field, the client's public key, goes under root element
 * RegistrationSmartWatchInput and is listed as required.
 */
package obfuscated;

/**
 * Registers a smartwatch: its public key (registrations/smartwatch).
 */
public class SmartwatchRegistrationRequest extends CommonServiceInputRecord {
    public SmartwatchRegistrationRequest(CommonServiceInput commonServiceInput, String clientPublicKey) {
        super(commonServiceInput);
        this.rootElement = "RegistrationSmartWatchInput";
        this.fields.put("ClientPublicKey", clientPublicKey);
        this.requiredFields.add("ClientPublicKey");
    }
}
