package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * Reply of the wallet's parseQRCodeInfo service: the payment the QR code describes.
 */
public class ParserQRCodeInfoPaymentResponse1
{
    public CommonErrorStatusEnum resultStatus;
    public ErrorObject errorData;
    public PendingOperationObject operation;

    public CommonErrorStatusEnum getResultStatus() {
        return resultStatus;
    }

    public ErrorObject getErrorData() {
        return errorData;
    }

    public PendingOperationObject getOperation() {
        return operation;
    }
}
