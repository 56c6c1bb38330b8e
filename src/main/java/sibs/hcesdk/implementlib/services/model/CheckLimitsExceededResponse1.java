/*
 * Reports whether a PIN is needed after a limits check; false unless set.
 */
package sibs.hcesdk.implementlib.services.model;

public class CheckLimitsExceededResponse1 {


    public boolean needPin;

    public boolean isNeedPin() {
        return needPin;
    }


    public void setNeedPin(boolean value) {
        this.needPin = value;
    }

}
