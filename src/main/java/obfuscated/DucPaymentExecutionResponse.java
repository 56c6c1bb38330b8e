/*
 * An execution output whose only own setting is the root element name DUCPaymentExecutionOutput.
 */
package obfuscated;

public class DucPaymentExecutionResponse extends BaseExecutionOutput {
    public DucPaymentExecutionResponse() {
        super(null);
        this.rootElement = "DUCPaymentExecutionOutput";
    }
}
