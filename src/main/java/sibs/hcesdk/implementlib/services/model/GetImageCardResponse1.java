/*
 * Returns a card image as a String, unlike the byte-array image fields in CardStatusInfo and
 * SetCardDataRequest1.
 */
package sibs.hcesdk.implementlib.services.model;

public class GetImageCardResponse1 {


    public String cardImage;


    public String getCardImage() {
        return cardImage;
    }


    public void setCardImage(String value) {
        this.cardImage = value;
    }

}
