package obfuscated;

/**
 * Transport that posts a request body to a URL and hands the reply stream to a callback.
 */
public interface HttpClient {
    void doHttpPost(String url, String postData, ResponseCallback callback);
}
