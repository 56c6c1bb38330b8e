/*
 * Describes one card in a status listing: its ID, its nif, image bytes, its CardStateEnum state
 * and two limit byte arrays. CardStatusResponse1 gathers these entries in its cardInfo list. Every
 * accessor stores or returns the field directly, with no checks or copies.
 */
package sibs.hcesdk.implementlib.services.model;

public class CardStatusInfo {


    public String cardID;
    public String nif;
    /**
     * The image and both limit arrays are held by reference, so any change to an array made after
     * set or get also shows up in this object.
     */
    public byte[] cardImage;
    public CardStateEnum cardState;
    public byte[] issuerCVMLimit;
    public byte[] cardCVMLimit;





    public byte[] getCardCVMLimit() {
        return cardCVMLimit;
    }


    public String getCardID() {
        return cardID;
    }


    public byte[] getCardImage() {
        return cardImage;
    }


    public CardStateEnum getCardState() {
        return cardState;
    }


    public byte[] getIssuerCVMLimit() {
        return issuerCVMLimit;
    }


    /**
     * The accessors are named getNIF and setNIF, not getNif, which matters to any tool that pairs
     * accessors with the lowercase field name.
     */
    public String getNIF() {
        return nif;
    }


    public void setCardCVMLimit(byte[] cardCVMLimit) {
        this.cardCVMLimit = cardCVMLimit;
    }


    public void setCardID(String cardID) {
        this.cardID = cardID;
    }


    public void setCardImage(byte[] cardImage) {
        this.cardImage = cardImage;
    }


    public void setCardState(CardStateEnum cardState) {
        this.cardState = cardState;
    }


    public void setIssuerCVMLimit(byte[] issuerCVMLimit) {
        this.issuerCVMLimit = issuerCVMLimit;
    }


    public void setNIF(String nif) {
        this.nif = nif;
    }

}
