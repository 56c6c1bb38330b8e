/*
 * Reply to a payment-ended notice, holding one status field that is null until setResultStatus is
 * called.
 */
package sibs.hcesdk.implementlib.services.model;

public class UIPaymentTerminatedResponse1
{
    public UIPaymentTerminatedResultStatusEnum resultStatus;

    public UIPaymentTerminatedResultStatusEnum getResultStatus()
    {
        return resultStatus;
    }

    public void setResultStatus( UIPaymentTerminatedResultStatusEnum resultStatus )
    {
        this.resultStatus = resultStatus;
    }
}
