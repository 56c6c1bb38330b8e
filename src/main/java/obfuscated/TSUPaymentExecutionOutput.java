/*
 * Execution output record that sets its root element name and passes null to the base constructor.
 */
package obfuscated;

public class TSUPaymentExecutionOutput extends BaseExecutionOutput {
    public TSUPaymentExecutionOutput() {
        super(null);
        this.rootElement = "TSUPaymentExecutionOutput";
    }
}
