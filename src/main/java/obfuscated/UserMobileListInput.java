/*
 * Request record for a user mobile list that reuses the common service input from its superclass
 * under its own root element name.
 */
package obfuscated;

public class UserMobileListInput extends CommonServiceInputRecord {

    public UserMobileListInput(CommonServiceInput commonServiceInput) {
        super(commonServiceInput);
        rootElement = "UserMobileListInput";
    }

}
