/*
 * Carries the outcome of confirming a financial operation: a CommonErrorStatusEnum result status,
 * error data, the operation code and an encrypted PIN digest byte array. The fields match
 * RejectFinancialOperationResponse1 one for one, so code reading both can treat them alike. The
 * digest array is stored and returned by reference without copying.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class ConfirmFinancialOperationResponse1
{

    public byte[] encryptedPinDigest;
    public ErrorObject errorData;
    public String operationCode;
    public CommonErrorStatusEnum resultStatus;

    public byte[] getEncryptedPinDigest() {
        return encryptedPinDigest;
    }

    public ErrorObject getErrorData() {
        return errorData;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public CommonErrorStatusEnum getResultStatus() {
        return resultStatus;
    }

    public void setEncryptedPinDigest(byte[] encryptedPinDigest) {
        this.encryptedPinDigest = encryptedPinDigest;
    }

    public void setErrorData(ErrorObject errorData) {
        this.errorData = errorData;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public void setResultStatus(CommonErrorStatusEnum resultStatus) {
        this.resultStatus = resultStatus;
    }
}
