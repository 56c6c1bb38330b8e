/*
 * Holds the inputs for confirming a financial operation: the idc, the operation code, the PIN and
 * the service operation type code. All are plain strings with pass-through accessors. Nothing is
 * checked, so empty or null values reach whoever reads the request.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class ConfirmFinancialOperationRequest1
{

    public String idc;
    public String operationCode;
    public String pin;
    public String serviceOperationTypeCode;

    public String getIdc() {
        return idc;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public String getPin() {
        return pin;
    }

    public String getServiceOperationTypeCode() {
        return serviceOperationTypeCode;
    }

    public void setIdc(String idc) {
        this.idc = idc;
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
