/*
 * Two outcomes of asking for a PIN; fromValue throws IllegalArgumentException on any other name.
 */
package sibs.hcesdk.implementlib.services.model;

public enum UIGetPinResponseResultStatusEnum
{
    PIN_ENTRY_REQUESTED, PIN_ENTRY_ERROR;

    public String value()
    {
        return name();
    }

    public static UIGetPinResponseResultStatusEnum fromValue( String v )
    {
        return valueOf( v );
    }
}
