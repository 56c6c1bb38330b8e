/*
 * Single-value result code; fromValue accepts only the text OK and throws on anything else.
 */
package sibs.hcesdk.implementlib.services.model;

public enum TransmitPINResultStatusEnum
{
    OK;

    public String value()
    {
        return name();
    }

    public static TransmitPINResultStatusEnum fromValue( String v )
    {
        return valueOf( v );
    }
}
