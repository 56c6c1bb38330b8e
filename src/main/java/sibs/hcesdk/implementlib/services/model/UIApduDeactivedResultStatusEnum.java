/*
 * Result code with the one value OK, mapped to and from that exact text.
 */
package sibs.hcesdk.implementlib.services.model;

public enum UIApduDeactivedResultStatusEnum
{
    OK;

    public String value()
    {
        return name();
    }

    public static UIApduDeactivedResultStatusEnum fromValue( String v )
    {
        return valueOf( v );
    }
}
