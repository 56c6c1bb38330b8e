/*
 * Concrete response type that only hands its HTTP response to ResponseBase.
 */
package obfuscated;

import sibs.connector.core.HttpResponse;

public final class BasicResponse extends ResponseBase {
    public BasicResponse(HttpResponse httpResponse) {
        super(httpResponse);
    }
}
