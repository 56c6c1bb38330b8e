package obfuscated;

/**
 * Base of the answers to an execution (payments): the operation's id and message after the
 * CommonServiceOutput.
 */
public class BaseExecutionOutput extends ErrorAwareResult {
    /** The fields map, under the name the payment screens read it by. */
    public final java.util.LinkedHashMap<String, Object> extraData;

    public BaseExecutionOutput(CommonServiceOutput commonServiceOutput) {
        super(commonServiceOutput);
        this.fields.put("OperationId", null);
        this.fields.put("Message", null);
        this.extraData = this.fields;
    }

    public CommonServiceOutput getHeader() {
        return getCommonServiceOutput();
    }

    /** An expired session or a blocked user: the payment flow cannot go on. */
    public boolean isFatal() {
        return isErrorResponse();
    }
}
