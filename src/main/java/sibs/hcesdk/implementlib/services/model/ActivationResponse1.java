/*
 * Wraps an activation outcome as one status field, which is null until the setter or a direct
 * assignment sets it.
 */
package sibs.hcesdk.implementlib.services.model;

public class ActivationResponse1 {


    public ActivationResultStatusEnum resultStatus;


    public ActivationResultStatusEnum getResultStatus() {
        return resultStatus;
    }


    public void setResultStatus(ActivationResultStatusEnum value) {
        this.resultStatus = value;
    }

}
