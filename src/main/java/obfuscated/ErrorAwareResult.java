/*
 * Service output base that treats a response as an error when its result code is "-28395" or "-1".
 */
package obfuscated;

public abstract class ErrorAwareResult extends BaseServiceOutput {
    public ErrorAwareResult(final CommonServiceOutput commonServiceOutput) {
        super(commonServiceOutput);
    }

    @Override
    public boolean isErrorResponse() {
        final String resultCode = Utils.getResultCode(this);
        return "-28395".equals(resultCode) || "-1".equals(resultCode);
    }
}
