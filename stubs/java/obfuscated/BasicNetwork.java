// Stand-in for Volley's BasicNetwork, as sibs' HttpResponse builds it around its HTTP stack (the
// first commit calls it DialogActionListener, a name that belongs to the app's unrelated dialog
// callback). Volley is not served; this is a plain stand-in.
package obfuscated;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import sibs.connector.core.HttpResponse;

/**
 * Runs a request on the stack and sorts the outcome as Volley does: 2xx is returned, another status
 * throws dl carrying the response, a timeout throws dl once the retry policy is spent, and any other
 * I/O failure throws uk (no connection).
 */
public class BasicNetwork {
    public final SecureHttpStack httpStack;

    public BasicNetwork(SecureHttpStack httpStack) {
        this.httpStack = httpStack;
    }

    public HttpResponse performRequest(jk request) throws dl {
        int retriesLeft = request.j.maxNumRetries;
        while (true) {
            HttpResponse response;
            try {
                response = httpStack.performRequest(request);
            } catch (SocketTimeoutException e) {
                if (retriesLeft-- > 0) {
                    continue;
                }
                throw new dl(e);
            } catch (MalformedURLException e) {
                throw new RuntimeException("Bad URL " + request.url, e);
            } catch (IOException e) {
                throw new uk(e);
            }
            if (response.statusCode < 200 || response.statusCode > 299) {
                throw new dl(response);
            }
            return response;
        }
    }
}
