package sibs.hcesdk.implementlib.services.model;

/**
 * Holds the select-card result status, which is null until set.
 */
public class SelectCardResponse1 {


    public SelectCardResultStatusEnum resultStatus;

    public SelectCardResultStatusEnum getResultStatus() {
        return resultStatus;
    }


    public void setResultStatus(SelectCardResultStatusEnum status) {
        this.resultStatus = status;
    }

}
