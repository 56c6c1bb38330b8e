package obfuscated;

public class StandingOrderCancellationOutput extends BaseServiceOutput {
    public StandingOrderCancellationOutput() {
        super(null);
        this.tagName = "StandingOrderCancellationOutput";
        // Declares OperationId and Message as the record's keys, both null until set.
        this.values.put("OperationId", null);
        this.values.put("Message", null);
    }
}
