/*
 * Holds the status of a clear-data call, which is null until set.
 */
package sibs.hcesdk.implementlib.services.model;

public class ClearDataResponse1 {


    public ClearDataResultStatusEnum resultStatus;


    public ClearDataResultStatusEnum getResultStatus() {
        return resultStatus;
    }


    public void setResultStatus(ClearDataResultStatusEnum status) {
        this.resultStatus = status;
    }


}
