/*
 * Reply holding a single result status, null until setResultStatus is called with a value.
 */
package sibs.hcesdk.implementlib.services.model;

public class UIApduDeactivedResponse1
{
    public UIApduDeactivedResultStatusEnum resultStatus;

    public UIApduDeactivedResultStatusEnum getResultStatus()
    {
        return resultStatus;
    }

    public void setResultStatus( UIApduDeactivedResultStatusEnum resultStatus )
    {
        this.resultStatus = resultStatus;
    }
}
