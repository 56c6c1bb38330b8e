/*
 * Notice that a payment has started, naming the card by ID and carrying its image bytes, which are
 * stored by reference.
 */
package sibs.hcesdk.implementlib.services.model;

public class UIPaymentInitiatedRequest1
{
    public String cardId;
    public byte[] cardImage;

    public String getCardId()
    {
        return cardId;
    }

    public byte[] getCardImage()
    {
        return cardImage;
    }

    public void setCardId( String cardId )
    {
        this.cardId = cardId;
    }

    public void setCardImage( byte[] cardImage )
    {
        this.cardImage = cardImage;
    }
}
