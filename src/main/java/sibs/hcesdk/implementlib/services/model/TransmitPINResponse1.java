/*
 * Reply to a PIN transmission, holding one result status whose only defined value is OK.
 */
package sibs.hcesdk.implementlib.services.model;

public class TransmitPINResponse1
{
    public TransmitPINResultStatusEnum resultStatus;

    public TransmitPINResultStatusEnum getResultStatus()
    {
        return resultStatus;
    }

    public void setResultStatus( TransmitPINResultStatusEnum resultStatus )
    {
        this.resultStatus = resultStatus;
    }
}
