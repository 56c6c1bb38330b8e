package sibs.hcesdk.implementlib.services.model;

/**
 * Names the card to select, with a flag for asking for a card at payment time. The flag is false
 * unless set.
 */
public class SelectCard1 {


    public String cardId;
    /**
     * A primitive, so it cannot be null and defaults to false when never set.
     */
    public boolean askCardForPayment;


    public String getCardId() {
        return cardId;
    }


    public boolean isAskCardForPayment() {
        return askCardForPayment;
    }


    public void setAskCardForPayment(boolean value) {
        this.askCardForPayment = value;
    }


    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

}
