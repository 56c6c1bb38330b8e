package obfuscated;

public class Purchase3DSecureOutput extends BaseServiceOutput {
    public Purchase3DSecureOutput() {
        super(null);
        // Both output fields start as null values under these keys.
        this.outputName = "Purchase3DSecureExecutionOutput";
        this.outputFields.put("OperationId", null);
        this.outputFields.put("Message", null);
    }
}
