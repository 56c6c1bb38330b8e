/*
 * Carries the data to set for one card: ID, image bytes, nif and a limit byte array. These are a
 * subset of the fields CardStatusInfo reports. Accessors store and return the values as given.
 */
package sibs.hcesdk.implementlib.services.model;

public class SetCardDataRequest1 {


    public String cardId;
    /**
     * Both arrays are kept by reference, so a caller who reuses or edits an array after setting it
     * changes this request too.
     */
    public byte[] cardImage;
    public String nif;
    public byte[] cardCVMLimit;
    public byte[] getCardCVMLimit() {
        return cardCVMLimit;
    }


    public String getCardId() {
        return cardId;
    }


    public byte[] getCardImage() {
        return cardImage;
    }


    /**
     * The accessors use the NIF spelling while the field is lowercase nif, which matters to tools
     * that match accessors with fields by name.
     */
    public String getNIF() {
        return nif;
    }


    public void setCardCVMLimit(byte[] value) {
        this.cardCVMLimit = value;
    }


    public void setCardId(String cardId) {
        this.cardId = cardId;
    }


    public void setCardImage(byte[] value) {
        this.cardImage = value;
    }


    public void setNIF(String value) {
        this.nif = value;
    }

}
