/*
 * Names the card to delete by its ID string.
 */
package sibs.hcesdk.implementlib.services.model;

public class DeleteCard1 {


    public String cardId;


    public String getCardId() {
        return cardId;
    }


    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

}
