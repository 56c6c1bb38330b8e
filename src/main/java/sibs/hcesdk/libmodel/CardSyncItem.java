package sibs.hcesdk.libmodel;

/**
 * Holds a card id and an int status; neither value is checked.
 */
public class CardSyncItem {
    public String cardId; //card identifier - string version
    public int status;          //new Card, Updated card, Deleted card ,etc..

    public CardSyncItem(String cardId, int status) {
        this.cardId = cardId;
        this.status = status;
    }
}
