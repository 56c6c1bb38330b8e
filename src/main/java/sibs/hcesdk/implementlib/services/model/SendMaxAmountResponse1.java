package sibs.hcesdk.implementlib.services.model;

/**
 * Holds the send-max-amount result status, which is null until set.
 */
public class SendMaxAmountResponse1 {


    public SendMaxAmountResultStatusEnum resultStatus;


    public SendMaxAmountResultStatusEnum getResultStatus() {
        return resultStatus;
    }


    public void setResultStatus(SendMaxAmountResultStatusEnum value) {
        this.resultStatus = value;
    }

}
