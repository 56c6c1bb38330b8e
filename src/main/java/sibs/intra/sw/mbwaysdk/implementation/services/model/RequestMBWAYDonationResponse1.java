/*
 * Parsed from the reply to service 13. Besides the outcome, it returns the codes of the created
 * operation and of the issued document.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * Reply of the wallet's requestMBWAYDonation service. fileTypeCode names the EnumSdkFileType
 * constant of the issued document ("RECEIPT" or "INVOICE").
 */
public class RequestMBWAYDonationResponse1
{
    public CommonErrorStatusEnum resultStatus;
    public ErrorObject errorData;
    public String serviceOperationCode;
    public String operationPlayerCode;
    public String paymentEntityContacts;
    /**
     * fileCode and fileTypeCode can be passed as the two arguments of
     * MBWayWebService.getMBWAYFile(fileCode, fileTypeCode) to fetch the issued document.
     */
    public String fileCode;
    public String fileTypeCode;

    public CommonErrorStatusEnum getResultStatus() {
        return resultStatus;
    }

    public ErrorObject getErrorData() {
        return errorData;
    }

    public String getServiceOperationCode() {
        return serviceOperationCode;
    }

    public String getOperationPlayerCode() {
        return operationPlayerCode;
    }

    public String getPaymentEntityContacts() {
        return paymentEntityContacts;
    }

    public String getFileCode() {
        return fileCode;
    }

    public String getFileTypeCode() {
        return fileTypeCode;
    }
}
