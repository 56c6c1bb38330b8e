package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * Error detail that a failed wallet reply may carry next to its resultStatus.
 */
public class ErrorObject
{
    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
