// Stand-in for Volley's NoConnectionError (R8 name uk), as sibs' WebServiceRequestManager tests for
// it. Volley is not served; this is a plain stand-in.
package obfuscated;

/**
 * The request got no response at all (no network, host unknown, connection refused, TLS failure).
 */
public class uk extends dl {
    public uk(Throwable cause) {
        super(cause);
    }
}
