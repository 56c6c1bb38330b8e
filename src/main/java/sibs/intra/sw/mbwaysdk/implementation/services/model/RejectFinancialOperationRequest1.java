/*
 * Holds the operation code, PIN and service operation type code for rejecting a financial
 * operation. It has the fields of ConfirmFinancialOperationRequest1 except idc, and like that
 * class it performs no checks on any value.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class RejectFinancialOperationRequest1
{

    public String operationCode;
    public String pin;
    public String serviceOperationTypeCode;

    public String getOperationCode() {
        return operationCode;
    }

    public String getPin() {
        return pin;
    }

    public String getServiceOperationTypeCode() {
        return serviceOperationTypeCode;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setServiceOperationTypeCode(String serviceOperationTypeCode) {
        this.serviceOperationTypeCode = serviceOperationTypeCode;
    }
}
