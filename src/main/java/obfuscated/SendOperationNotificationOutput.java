/*
 * Service output with root element SendOperationNotificationOutput, declaring no fields of its
 * own.
 */
package obfuscated;

public class SendOperationNotificationOutput extends BaseServiceOutput {
    public SendOperationNotificationOutput() {
        super(null);
        this.rootElement = "SendOperationNotificationOutput";
    }
}
