/*
 * Reports a status snapshot: the idc, a StateMBwayEnum state, the tdaZero and token requestor id
 * strings, and three contactless flags. Each getter returns its field unchanged, and each setter
 * overwrites it.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class MBWayInfoStatus
{

    public String idc;
    /**
     * The three contactless flags are primitive booleans. A fresh object reports all of them as
     * false and cannot represent an unknown value, unlike the boxed Boolean fields used in the
     * activity classes.
     */
    public boolean mbContactlessAlwaysRequirePin;
    public boolean mbContactlessLockedScreenPayments;
    public boolean mbContactlessPaymentsEnabled;
    /**
     * State stays null until setState is called; a switch on a null state throws
     * NullPointerException, so check for null first.
     */
    public StateMBwayEnum state;
    public String tdaZero;
    public String tokenRequestorId;

    public String getIdc() {
        return idc;
    }

    public StateMBwayEnum getState() {
        return state;
    }

    public String getTdaZero() {
        return tdaZero;
    }

    public String getTokenRequestorId() {
        return tokenRequestorId;
    }

    public boolean isMbContactlessAlwaysRequirePin() {
        return mbContactlessAlwaysRequirePin;
    }

    public boolean isMbContactlessLockedScreenPayments() {
        return mbContactlessLockedScreenPayments;
    }

    public boolean isMbContactlessPaymentsEnabled() {
        return mbContactlessPaymentsEnabled;
    }

    public void setIdc(String idc) {
        this.idc = idc;

    }

    public void setMbContactlessAlwaysRequirePin(boolean mbContactlessAlwaysRequirePin) {
        this.mbContactlessAlwaysRequirePin = mbContactlessAlwaysRequirePin;
    }

    public void setMbContactlessLockedScreenPayments(boolean mbContactlessLockedScreenPayments) {
        this.mbContactlessLockedScreenPayments = mbContactlessLockedScreenPayments;
    }

    public void setMbContactlessPaymentsEnabled(boolean mbContactlessPaymentsEnabled) {
        this.mbContactlessPaymentsEnabled = mbContactlessPaymentsEnabled;
    }

    public void setState(StateMBwayEnum state) {
        this.state = state;
    }

    public void setTdaZero(String tdaZero) {
        this.tdaZero = tdaZero;
    }

    public void setTokenRequestorId(String tokenRequestorId) {
        this.tokenRequestorId = tokenRequestorId;
    }
}
