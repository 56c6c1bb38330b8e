package sibs.hcesdk.implementlib.services.model;

/**
 * Holds the set-card-data result status, which is null until set.
 */
public class SetCardDataResponse1 {


    public SetCardResultStatusEnum resultStatus;

    public SetCardResultStatusEnum getResultStatus() {
        return resultStatus;
    }


    public void setResultStatus(SetCardResultStatusEnum status) {
        this.resultStatus = status;
    }

}
