/*
 * Pairs a card ID with its synchronization outcome. CardSynchResponse1 collects one entry per card
 * in its cardInfo list.
 */
package sibs.hcesdk.implementlib.services.model;

public class CardSynchInfo {


    public String cardId;
    /**
     * Null until set. CardSynchStatusEnum.fromValue throws on unknown strings, so values read that
     * way are never invalid constants.
     */
    public CardSynchStatusEnum cardSynchStatus;


    public String getCardId() {
        return cardId;
    }


    public CardSynchStatusEnum getCardSynchStatus() {
        return cardSynchStatus;
    }


    public void setCardId(String cardId) {
        this.cardId = cardId;
    }


    public void setCardSynchStatus(CardSynchStatusEnum cardSynchStatus) {
        this.cardSynchStatus = cardSynchStatus;
    }

}
