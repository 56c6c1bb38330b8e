/*
 * Response record that only sets its XML root element name.
 */
package obfuscated;

public class SetPushNotificationOutput extends BaseServiceOutput {

    public SetPushNotificationOutput() {
        super(null);
        this.rootElement = "SetPushNotificationOutput";
    }
}
