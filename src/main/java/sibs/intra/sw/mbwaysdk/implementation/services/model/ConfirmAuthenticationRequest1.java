/*
 * Holds the inputs for confirming an authentication: the mandate key, the PIN, the service
 * operation player code and a Boolean touch flag, each read back unchanged.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class ConfirmAuthenticationRequest1
{

    public String mandateKey;
    public String pin;
    public String serviceOperationPlayerCode;
    public Boolean touchIdFlag;

    public String getMandateKey() {
        return mandateKey;
    }

    public String getPin() {
        return pin;
    }

    public String getServiceOperationPlayerCode() {
        return serviceOperationPlayerCode;
    }

    public Boolean getTouchIdFlag() {
        return touchIdFlag;
    }

    /**
     * Unlike the other setters, this one returns the value it was given, so a caller can store the
     * key and use it in one expression.
     */
    public String setMandateKey(String mandateKey) {
        this.mandateKey = mandateKey;
        return mandateKey;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setServiceOperationPlayerCode(String serviceOperationPlayerCode) {
        this.serviceOperationPlayerCode = serviceOperationPlayerCode;
    }

    public void setTouchIdFlag(Boolean touchIdFlag) {
        this.touchIdFlag = touchIdFlag;
    }
}
