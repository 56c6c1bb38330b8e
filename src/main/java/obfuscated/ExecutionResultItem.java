package obfuscated;

/**
 * The outcome of an authorization action for one operation: its State and the server's message
 * (Value).
 */
public class ExecutionResultItem extends XmlRecord {
    public ExecutionResultItem() {
        this.rootElement = "OperationActionResult";
        this.fields.put("State", null);
        this.fields.put("Value", null);
    }
}
