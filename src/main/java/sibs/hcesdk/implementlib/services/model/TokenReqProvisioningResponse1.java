/*
 * Reply to a provisioning request: the card ID and one result status.
 */
package sibs.hcesdk.implementlib.services.model;

public class TokenReqProvisioningResponse1
{
    public String cardID;
    /**
     * Left null until set, so a reader should not assume a status is present.
     */
    public TokenProvisioningResultStatusEnum resultStatus;

    public String getCardID()
    {
        return cardID;
    }

    public TokenProvisioningResultStatusEnum getResultStatus()
    {
        return resultStatus;
    }

    public void setCardID( String cardID )
    {
        this.cardID = cardID;
    }

    public void setResultStatus( TokenProvisioningResultStatusEnum resultStatus )
    {
        this.resultStatus = resultStatus;
    }
}
