/*
 * Builds the mobile registration request record on top of the common service input, adding seven
 * keys with null values and then filling them from the constructor arguments.
 */
package obfuscated;

public class MobileRegistrationMessageInput extends CommonServiceInputRecord {
    public MobileRegistrationMessageInput(CommonServiceInput commonServiceInput, String username, String uid, String accessCode, String userAlias, String clientApplicationName, String clientApplicationVersion, String userUniqueKey) {
        super(commonServiceInput);
        this.rootElement = "MobileRegistrationMessageInput";
        this.fields.put("Username", null);
        this.fields.put("UID", null);
        this.fields.put("AccessCode", null);
        this.fields.put("UserAlias", null);
        this.fields.put("ClientApplicationName", null);
        this.fields.put("ClientApplicationVersion", null);
        this.fields.put("UserUniqueKey", null);
        // Only Username, UID, ClientApplicationName and ClientApplicationVersion join the
        // inherited required list; AccessCode, UserAlias and UserUniqueKey stay optional and may
        // be null.
        this.requiredFields.add("Username");
        this.requiredFields.add("UID");
        this.requiredFields.add("ClientApplicationName");
        this.requiredFields.add("ClientApplicationVersion");
        this.fields.put("Username", username);
        this.fields.put("UID", uid);
        this.fields.put("AccessCode", accessCode);
        this.fields.put("UserAlias", userAlias);
        this.fields.put("ClientApplicationName", clientApplicationName);
        this.fields.put("ClientApplicationVersion", clientApplicationVersion);
        this.fields.put("UserUniqueKey", userUniqueKey);
    }
}
