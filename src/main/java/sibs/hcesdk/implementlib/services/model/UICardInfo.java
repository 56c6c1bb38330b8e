/*
 * Describes a card for display: two string identifiers and raw image bytes, each held as given.
 */
package sibs.hcesdk.implementlib.services.model;

public class UICardInfo
{
    public String cardIID;
    public String realCardIdentifier;
    /**
     * The setter keeps the caller's array reference and the getter returns it, so both sides share
     * one array.
     */
    public byte[] cardImage;

    public String getCardIID()
    {
        return cardIID;
    }

    public byte[] getCardImage()
    {
        return cardImage;
    }

    public String getRealCardIdentifier()
    {
        return realCardIdentifier;
    }

    public void setCardIID( String cardIID )
    {
        this.cardIID = cardIID;
    }

    public void setCardImage( byte[] cardImage )
    {
        this.cardImage = cardImage;
    }

    public void setRealCardIdentifier( String realCardIdentifier )
    {
        this.realCardIdentifier = realCardIdentifier;
    }
}
