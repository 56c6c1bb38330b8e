/*
 * Request to ask the user for a PIN, carrying the card ID and image, the amount and currency code,
 * and a second-tap time kept as text.
 */
package sibs.hcesdk.implementlib.services.model;

public class UIGetPinRequest1
{
    public String cardId;
    public byte[] cardImage;
    /**
     * Plain int fields with no scaling or range check here; both amount and currencyCode read 0
     * when never set.
     */
    public int amount;
    public int currencyCode;
    /**
     * Kept as an unparsed String; this class applies no format to it.
     */
    public String secondTapTime;

    public int getAmount()
    {
        return amount;
    }

    public String getCardId()
    {
        return cardId;
    }

    public byte[] getCardImage()
    {
        return cardImage;
    }

    public int getCurrencyCode()
    {
        return currencyCode;
    }

    public String getSecondTapTime()
    {
        return secondTapTime;
    }

    public void setAmount( int amount )
    {
        this.amount = amount;
    }

    public void setCardId( String cardId )
    {
        this.cardId = cardId;
    }

    public void setCardImage( byte[] cardImage )
    {
        this.cardImage = cardImage;
    }

    public void setCurrencyCode( int currencyCode )
    {
        this.currencyCode = currencyCode;
    }

    public void setSecondTapTime( String secondTapTime )
    {
        this.secondTapTime = secondTapTime;
    }
}
