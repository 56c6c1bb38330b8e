/*
 * Checks HTTPS hostnames through a shared singleton. Each check first passes the hostname and
 * session to HttpUrlConnectionClient.acceptAnyHost, then returns the verdict of the platform's
 * default HttpsURLConnection hostname verifier.
 */
package obfuscated;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class LenientHostnameVerifier implements HostnameVerifier
{
  public static final LenientHostnameVerifier INSTANCE = new LenientHostnameVerifier();

  private LenientHostnameVerifier()
  {
  }

  @Override
  public final boolean verify(String hostname, SSLSession session)
  {
    HttpUrlConnectionClient.acceptAnyHost(hostname, session);
    // The returned value comes only from the default verifier; the preceding call contributes no
    // result.
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
