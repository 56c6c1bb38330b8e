/*
 * Wraps one QR code info string as a request; the accessors store and return it unchanged.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class ParserQRCodeInfoPaymentRequest1
{

    public String qrcodeInfo;

    public String getQrcodeInfo() {
        return qrcodeInfo;
    }

    public void setQrcodeInfo(String qrcodeInfo) {
        this.qrcodeInfo = qrcodeInfo;
    }
}
