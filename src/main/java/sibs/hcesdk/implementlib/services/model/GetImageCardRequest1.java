/*
 * Identifies the card whose image is requested by its ID string.
 */
package sibs.hcesdk.implementlib.services.model;

public class GetImageCardRequest1 {


    public String cardId;


    public String getCardId() {
        return cardId;
    }


    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

}
