/*
 * Wraps a delete-card result status, which is null until the setter or a direct assignment fills
 * it.
 */
package sibs.hcesdk.implementlib.services.model;

public class DeleteCardResponse1 {


    public DeleteCardResultStatusEnum resultStatus;

    public DeleteCardResultStatusEnum getResultStatus() {
        return resultStatus;
    }


    public void setResultStatus(DeleteCardResultStatusEnum status) {
        this.resultStatus = status;
    }

}
