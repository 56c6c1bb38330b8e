package obfuscated;

import sibs.connector.core.HttpResponse;

/**
 * A connector answer: the HTTP response it was read from.
 */
public class ResponseBase {
    public final HttpResponse response;

    public ResponseBase(HttpResponse response) {
        this.response = response;
    }
}
