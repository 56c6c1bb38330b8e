/*
 * Request carrying the single card to be provisioned, stored by reference as given.
 */
package sibs.hcesdk.implementlib.services.model;

public class TokenReqProvisioningRequest1
{
    public UICardInfo card;

    public UICardInfo getCard()
    {
        return card;
    }

    public void setCard( UICardInfo card )
    {
        this.card = card;
    }
}
