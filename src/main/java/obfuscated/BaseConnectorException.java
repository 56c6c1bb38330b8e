package obfuscated;

import sibs.connector.core.HttpResponse;

/**
 * Failure of a connector request, built from the HTTP response that reported it.
 */
public class BaseConnectorException extends Exception {
    public final HttpResponse response;

    public BaseConnectorException(HttpResponse response) {
        super(response == null ? "no response" : "HTTP status " + response.statusCode);
        this.response = response;
    }
}
