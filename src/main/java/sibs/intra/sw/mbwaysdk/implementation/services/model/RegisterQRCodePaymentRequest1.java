/*
 * Holds the idc, PIN and QR code info string for registering a QR code payment; it repeats the
 * qrcodeInfo field of ParserQRCodeInfoPaymentRequest1 and adds the other two.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class RegisterQRCodePaymentRequest1
{

    public String idc;
    public String pin;
    public String qrcodeInfo;

    public String getIdc() {
        return idc;
    }

    public String getPin() {
        return pin;
    }

    public String getQrcodeInfo() {
        return qrcodeInfo;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setQrcodeInfo(String qrcodeInfo) {
        this.qrcodeInfo = qrcodeInfo;
    }
}
