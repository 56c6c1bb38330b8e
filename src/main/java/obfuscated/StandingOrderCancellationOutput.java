/*
 * Service output with root element StandingOrderCancellationOutput that registers OperationId and
 * Message as keys with null values.
 */
package obfuscated;

public class StandingOrderCancellationOutput extends BaseServiceOutput {
    public StandingOrderCancellationOutput() {
        super(null);
        this.rootElement = "StandingOrderCancellationOutput";
        this.fields.put("OperationId", null);
        this.fields.put("Message", null);
    }
}
