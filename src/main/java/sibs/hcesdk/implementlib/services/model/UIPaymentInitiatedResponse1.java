/*
 * Reply to a payment-started notice, with one status field that stays null until it is set.
 */
package sibs.hcesdk.implementlib.services.model;

public class UIPaymentInitiatedResponse1
{
    public UIPaymentInitiatedResultStatusEnum resultStatus;

    public UIPaymentInitiatedResultStatusEnum getResultStatus()
    {
        return resultStatus;
    }

    public void setResultStatus( UIPaymentInitiatedResultStatusEnum resultStatus )
    {
        this.resultStatus = resultStatus;
    }
}
