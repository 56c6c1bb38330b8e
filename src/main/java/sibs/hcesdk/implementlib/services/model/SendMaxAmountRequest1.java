package sibs.hcesdk.implementlib.services.model;

/**
 * Body of service 12 (sendMaxAmount): the contactless limit without PIN, in minor units of the
 * currency (ISO number x 10 + decimals, e.g. 9782).
 */
public class SendMaxAmountRequest1
{
    public int amount;
    public int currency;

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public void setCurrency(int currency)
    {
        this.currency = currency;
    }
}
