/*
 * Request holding one int reason code, which reads 0 when never set.
 */
package sibs.hcesdk.implementlib.services.model;

public class UIApduDeactivedRequest1
{
    public int reasonApdu;

    public int getReasonApdu()
    {
        return reasonApdu;
    }

    public void setReasonApdu( int reasonApdu )
    {
        this.reasonApdu = reasonApdu;
    }
}
