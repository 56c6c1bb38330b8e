/*
 * Supplies a fixed operation name to the base output class and declares nothing else.
 */
package obfuscated;

public class InternacionalTransferSEPAExecutionOutput extends BaseOperationOutput {

    @Override
    public String getOperationName() {
        return "InternacionalTransferSEPAExecutionOutput";
    }
}
