/*
 * Validation kinds, each carrying its own text value.
 */
package sibs.hcesdk.implementlib.services.model;

public enum ValidationType1
{
    SEEDETAILSBELOW( "SEEDETAILSBELOW" ),
    EXACTMATCH( "EXACTMATCH" ),
    ANYVALUEBETWEEN( "ANYVALUEBETWEEN" ),
    /**
     * Here the text differs from the constant name, e.g. ANYVALIDVALUE_DATE_YYMMDD maps to
     * ANYVALIDVALUE_DateYYMMDD, so use value() and fromValue() rather than name() and valueOf().
     */
    ANYVALIDVALUE_DATE_YYMMDD( "ANYVALIDVALUE_DateYYMMDD" ),
    ANYVALIDVALUE_HOUR_HHMMSS( "ANYVALIDVALUE_HourHHMMSS" ),
    POSSIBLEVALUES( "POSSIBLEVALUES" ),
    ANYVALIDVALUE( "ANYVALIDVALUE" ),
    ANYVALUE( "ANYVALUE" );

    public final String value;

    ValidationType1( String v )
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * Scans every constant comparing exact, case-sensitive text; null or unmatched input throws
     * IllegalArgumentException carrying the input.
     */
    public static ValidationType1 fromValue( String v )
    {
        for ( ValidationType1 c : ValidationType1.values() )
        {
            if ( c.value.equals( v ) )
            {
                return c;
            }
        }
        throw new IllegalArgumentException( v );
    }
}
