package sibs.hcesdk.implementlib.services.model;

public enum TransactionConclusionEnum
{
    PAYMENT_SUCCESSFUL_ON_SDK, PAYMENT_2ND_TAP, PAYMENT_UNSUCCESSFUL;

    public String value()
    {
        return name();
    }

    /**
     * Exact constant name only; other strings throw IllegalArgumentException.
     */
    public static TransactionConclusionEnum fromValue( String v )
    {
        return valueOf( v );
    }
}
