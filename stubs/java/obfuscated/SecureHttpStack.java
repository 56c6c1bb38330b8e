// Stand-in for Volley's HurlStack (built with an SSLSocketFactory), as sibs' HttpResponse creates
// it with the pinning factory. Volley is not served; this is a plain stand-in over
// HttpURLConnection.
package obfuscated;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import sibs.connector.core.HttpResponse;

/**
 * Sends one request over HttpURLConnection; HTTPS connections use the given socket factory.
 */
public class SecureHttpStack {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    public final SSLSocketFactory sslSocketFactory;

    public SecureHttpStack(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * Returns the status, headers and body of any answer, error statuses included; throws
     * IOException when none arrives.
     */
    public HttpResponse performRequest(jk request) throws IOException {
        long start = SystemClock.elapsedRealtime();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
            connection.setConnectTimeout(request.j.timeoutMs);
            connection.setReadTimeout(request.j.timeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            // A method number outside the table is sent as GET in this stub, whereas Volley's
            // HurlStack throws IllegalStateException for an unknown method and sends POST for its
            // old get-or-post value when a body exists.
            connection.setRequestMethod(request.method >= 0 && request.method < METHODS.length ? METHODS[request.method] : "GET");
            byte[] body = request.d();
            // A body is written for any method in this stub; Volley's HurlStack writes one only
            // for POST, PUT and PATCH.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.c());
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int statusCode = connection.getResponseCode();
            if (statusCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] responseBody = in == null ? new byte[0] : readAll(in);
            return new HttpResponse(statusCode, responseBody, headers, false, SystemClock.elapsedRealtime() - start);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int count;
            while ((count = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, count);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
