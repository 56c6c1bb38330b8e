// Stand-in for Volley's StringRequest (R8 name jk) together with the Request base it extends, as
// sibs' JsonPostRequest extends it (c() is getBodyContentType, d() is getBody, j the retry policy).
// Volley is not served; this is a plain stand-in.
package obfuscated;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import sibs.connector.core.HttpResponse;

/**
 * A request whose answer is the response body as text.
 */
public class jk implements Comparable<jk> {
    /** Volley's Request.Method code: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH. */
    public final int method;
    public final String url;
    public final yk.b<String> listener;
    public final yk.a errorListener;
    /** Retry policy; its timeout bounds connecting and reading. Volley's default is 2500 ms, one retry. */
    public ek j = new ek(2500, 1);
    /** Order of arrival in the queue. */
    public int sequence;
    public volatile boolean canceled;

    public jk(int method, String url, yk.b<String> listener, yk.a errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** getBodyContentType */
    public String c() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** getBody: null means the request has no body. */
    public byte[] d() {
        return null;
    }

    /**
     * The body decoded with the charset of the Content-Type header, ISO-8859-1 when it names none.
     */
    public String parse(HttpResponse response) {
        String charset = "ISO-8859-1";
        Map<String, String> headers = response.headers;
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    charset = pair[1];
                }
            }
        }
        try {
            return new String(response.body, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(response.body);
        }
    }

    public void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void deliverError(dl error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public int compareTo(jk other) {
        return Integer.compare(this.sequence, other.sequence);
    }
}
