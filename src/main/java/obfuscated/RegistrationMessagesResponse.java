package obfuscated;

/**
 * Answer to the registration message request (registrationmessagesV2): the server sends the SMS
 * code and returns the alias that replaces the user name.
 */
public class RegistrationMessagesResponse extends BaseServiceOutput {
    public RegistrationMessagesResponse() {
        super(null);
        this.rootElement = "MobileRegistrationMessageOutput";
        this.fields.put("GeneratedAliasValue", null);
    }
}
