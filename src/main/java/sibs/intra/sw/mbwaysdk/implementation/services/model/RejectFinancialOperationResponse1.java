/*
 * Carries the outcome of rejecting a financial operation, with the same four fields and types as
 * ConfirmFinancialOperationResponse1: result status, error data, operation code and encrypted PIN
 * digest.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class RejectFinancialOperationResponse1
{

    public byte[] encryptedPinDigest;
    public ErrorObject errorData;
    public String operationCode;
    /**
     * resultStatus is null until set; comparing it with == against a constant is null-tolerant,
     * while switching on a null value throws NullPointerException.
     */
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
