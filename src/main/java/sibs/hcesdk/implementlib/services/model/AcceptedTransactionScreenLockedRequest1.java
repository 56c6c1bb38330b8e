/*
 * Carries one flag for the screen-locked acceptance call.
 */
package sibs.hcesdk.implementlib.services.model;

public class AcceptedTransactionScreenLockedRequest1 {

    /**
     * The flag is a primitive, so it defaults to false and cannot be null; a request built without
     * calling the setter sends false.
     */
    public boolean acceptedTransactionScreenLocked;


    public boolean isAcceptedTransactionScreenLocked()
    {

        return acceptedTransactionScreenLocked;

    }


    public void setAcceptedTransactionScreenLocked(boolean acceptedTransactionScreenLocked)
    {
        this.acceptedTransactionScreenLocked=acceptedTransactionScreenLocked;
    }

}
