/*
 * Holds the status returned for a screen-locked acceptance request. The field is public, so
 * callers can skip the setter, and it is null until assigned.
 */
package sibs.hcesdk.implementlib.services.model;

public class AcceptedTransactionScreenLockedResponse1 {

    public AcceptedTransactionScreenLockedEnum resultStatus;

    public AcceptedTransactionScreenLockedEnum getResultStatus()
    {
        return resultStatus;
    }


    public void setResultStatus(AcceptedTransactionScreenLockedEnum status)
    {
        this.resultStatus=status;
    }

}
