/*
 * Holds a PIN string and a touch-ID flag in public fields, with plain getters and setters that
 * check nothing.
 */
package sibs.intra.sw.mbwaysdk.model;

public class AuthenticationData {
    public String pin;
    public boolean touchIdFlag;

    public String getPin() {
        return pin;
    }

    public boolean isTouchIdFlag() {
        return touchIdFlag;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setTouchIdFlag(boolean touchIdFlag) {
        this.touchIdFlag = touchIdFlag;
    }
}
