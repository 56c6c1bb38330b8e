/*
 * Carries the SDK's reported status: an idc string, a StateMBwayEnum state and three contactless
 * payment flags. Every field is public, so the getters and setters are plain accessors that any
 * code can bypass, and none of them validates input.
 */
package sibs.intra.sw.mbwaysdk.model;

import sibs.intra.sw.mbwaysdk.implementation.services.model.StateMBwayEnum;

public class SDKStatus {
    public String idc;
    public StateMBwayEnum state;
    /**
     * All three contactless flags default to false, and idc and state stay null until a setter or
     * direct field write assigns them.
     */
    public boolean mbContactlessPaymentsEnabled;
    public boolean mbContactlessAlwaysRequirePin;
    public boolean mbContactlessLockedScreenPayments;

    public String getIdc() {
        return idc;
    }

    public StateMBwayEnum getState() {
        return state;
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
}
