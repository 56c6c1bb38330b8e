/*
 * Selects what a status request should include, using two independent flags.
 */
package sibs.hcesdk.implementlib.services.model;

public class GetStatusRequest
{
    /**
     * Both flags default to false, so a request built without setters asks for neither card info
     * nor card images. Each flag is read on its own, with no dependency between them.
     */
    public boolean requiredCardsInfo;
    public boolean requiredCardsImage;

    public boolean isRequiredCardsImage()
    {
        return requiredCardsImage;
    }

    public boolean isRequiredCardsInfo()
    {
        return requiredCardsInfo;
    }

    public void setRequiredCardsImage(boolean requiredCardsImage)
    {
        this.requiredCardsImage=requiredCardsImage;
    }

    public void setRequiredCardsInfo(boolean requiredCardsInfo)
    {
        this.requiredCardsInfo=requiredCardsInfo;
    }
}
