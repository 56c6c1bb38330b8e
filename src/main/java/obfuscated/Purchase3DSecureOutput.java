/*
 * Service output model rooted at the Purchase3DSecureExecutionOutput element, registering empty
 * OperationId and Message fields in its constructor.
 */
package obfuscated;

public class Purchase3DSecureOutput extends BaseServiceOutput {
    public Purchase3DSecureOutput() {
        super(null);
        this.rootElement = "Purchase3DSecureExecutionOutput";
        this.fields.put("OperationId", null);
        this.fields.put("Message", null);
    }
}
