/*
 * Supplies a fixed operation name to the base output class and declares nothing else.
 */
package obfuscated;

public class DomesticTransferExecutionOutput extends BaseOperationOutput {

    @Override
    public String getOperationName() {
        return "DomesticTransferExecutionOutput";
    }
}
