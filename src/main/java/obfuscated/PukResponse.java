package obfuscated;

/**
 * A reply whose callers look at its result status and its errors: the PUK definition, the
 * transfer simulations and the fingerprint PIN positions.
 */
public class PukResponse extends BaseServiceOutput {
    public PukResponse(CommonServiceOutput commonServiceOutput) {
        super(commonServiceOutput);
    }

    /** The reply's CommonServiceOutput (status, and the encrypted key and data when encrypted). */
    public CommonServiceOutput getResult() {
        return getCommonServiceOutput();
    }

    /** The same CommonServiceOutput, under the name the PIN screen reads it by. */
    public CommonServiceOutput getStatus() {
        return getCommonServiceOutput();
    }

    /** The failed status as the one error; empty when the reply reports success. */
    public ResponseStatus[] getErrors() {
        CommonServiceOutput result = getResult();
        ResponseStatus status = result == null ? null : result.getResultStatus();
        if (status == null || status.isSuccess()) {
            return new ResponseStatus[0];
        }
        return new ResponseStatus[]{status};
    }
}
