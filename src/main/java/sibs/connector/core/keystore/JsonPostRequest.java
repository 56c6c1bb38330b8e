/*
 * Carries a JSON string as the body of a request built on jk, and supplies its content type and
 * body bytes through the overrides below.
 */
package sibs.connector.core.keystore;

import java.io.UnsupportedEncodingException;

import obfuscated.jk;
import obfuscated.yk;

import sibs.connector.core.Utils.PrivateLogs;

public final class JsonPostRequest extends jk {

    public String body;
    public WebServiceRequestManager owner;

    /**
     * The method argument is unused; the owning manager and the JSON body are kept on the
     * instance.
     */
    public JsonPostRequest(WebServiceRequestManager owner, int method, String url, yk.b listener, yk.a errorListener, String body) {
        // always sent as POST (1)
        super(1, url, listener, errorListener);
        this.owner = owner;
        this.body = body;
    }

    // content type of the request body
    @Override
    public String c() {
        return "application/json;";
    }

    // request body as UTF-8 bytes
    @Override
    public byte[] d() {
        // Returns null if UTF-8 encoding is reported as unsupported, after logging the error.
        byte[] b = null;
        try {
            b = this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            PrivateLogs.e("Connector WebServiceRequestManager", "jsonRequestSync: " +e.getMessage());
        }
        return b;
    }
}
