package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * Reply of the wallet services that return only their outcome (register, QR payment, ATM unlock,
 * strong-authentication confirm and reject, contactless settings).
 */
public class CommonResponse1
{
    public CommonErrorStatusEnum resultStatus;
    public ErrorObject errorData;

    public CommonErrorStatusEnum getResultStatus() {
        return resultStatus;
    }

    public ErrorObject getErrorData() {
        return errorData;
    }
}
