// Stand-in for Volley's VolleyError (R8 name dl), as sibs' WebServiceRequestManager catches it.
// Volley is not served; this is a plain stand-in.
package obfuscated;

import sibs.connector.core.HttpResponse;

/**
 * A failed request. {@link #a} is the server's response when one arrived (a non-2xx status), null
 * for transport failures.
 */
public class dl extends Exception {
    /** networkResponse */
    public final HttpResponse a;

    public dl(HttpResponse response) {
        super(response == null ? null : "HTTP status " + response.statusCode);
        this.a = response;
    }

    public dl(Throwable cause) {
        super(cause);
        this.a = null;
    }
}
