/*
 * Reply to a PIN request, reporting through one status field whether entry was requested or
 * failed.
 */
package sibs.hcesdk.implementlib.services.model;

public class UIGetPinResponse1
{
    public UIGetPinResponseResultStatusEnum resultStatus;

    public UIGetPinResponseResultStatusEnum getResultStatus()
    {
        return resultStatus;
    }

    public void setResultStatus( UIGetPinResponseResultStatusEnum resultStatus )
    {
        this.resultStatus = resultStatus;
    }

}
