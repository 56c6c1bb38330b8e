/*
 * Result code with the single value OK; fromValue throws for any other text.
 */
package sibs.hcesdk.implementlib.services.model;

public enum UIPaymentTerminatedResultStatusEnum
{
    OK;

    public String value()
    {
        return name();
    }

    public static UIPaymentTerminatedResultStatusEnum fromValue( String v )
    {
        return valueOf( v );
    }
}
