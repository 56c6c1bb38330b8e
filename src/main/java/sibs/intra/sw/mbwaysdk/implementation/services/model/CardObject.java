/*
 * Describes one card by its idc, image bytes and default-for-payments flag. The flag is a
 * primitive boolean, so it is false until set, and the image array is stored and returned by
 * reference, without copying.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class CardObject
{

    public String idc;
    public byte[] imageBytes;
    public boolean isDefaultForPayments;

    public String getIdc() {
        return idc;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public boolean getIsDefaultForPayments() {
        return isDefaultForPayments;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public void setIsDefaultForPayments(boolean isDefaultForPayments) {
        this.isDefaultForPayments = isDefaultForPayments;
    }
}
