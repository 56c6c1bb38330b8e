/*
 * Output record that sets its root element name and passes null to the base constructor.
 */
package obfuscated;

public class MobileRegistrationOutput extends BaseServiceOutput {
    public MobileRegistrationOutput() {
        super(null);
        this.rootElement = "MobileRegistrationOutput";
    }
}
