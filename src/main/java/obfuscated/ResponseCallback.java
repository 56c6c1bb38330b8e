package obfuscated;

import java.io.InputStream;

/**
 * Receives the body of an HTTP reply: null when the status was not 200 or the request was not
 * sent. The stream is only readable during the call.
 */
public interface ResponseCallback {
    void onResponse(InputStream inputStream);
}
