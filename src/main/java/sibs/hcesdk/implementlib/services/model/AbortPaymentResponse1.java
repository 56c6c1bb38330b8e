/*
 * Wraps the result of an abort-payment call in one status field, which stays null until the setter
 * or a direct assignment fills it.
 */
package sibs.hcesdk.implementlib.services.model;

public class AbortPaymentResponse1 {

  public AbortPaymentResultStatusEnum resultStatus;

    public AbortPaymentResultStatusEnum getResultStatus()
    {
        return resultStatus;
    }


    public void setResultStatus(AbortPaymentResultStatusEnum status)
    {
        this.resultStatus=status;
    }
}
