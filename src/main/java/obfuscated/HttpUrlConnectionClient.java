/*
 * Sends XML HTTP requests and checks the server's public key against a stored one before reading
 * the reply. The constructor loads a static key store, only once, from a certificate string.
 * doHttpRequest then opens the connection, chooses the hostname verifier and socket factory by
 * mode, signs and writes the body, and inspects the server certificates. It connects and reads
 * only when isHttpsKeyValid has not flagged the key. The result goes to the callback, and cookies
 * are shared across calls through ApplicationManager's cookie store.
 */
package obfuscated;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import wit.android.bcpBankingApp.core.ApplicationManager;

public class HttpUrlConnectionClient implements HttpClient {

  /**
   * Hostname verifier given to connections built in the branch where getMaxLoginAttempts returns
   * neither 2 nor 3; it calls acceptAnyHost.
   */
  public static final HostnameVerifier trustAllHosts = HttpUrlConnectionClient::acceptAnyHost;
  public ApplicationManager appManager;

  /**
   * Shared by all instances and set by loadKeystore. When it is non-null, doHttpRequest uses it to
   * build a socket factory that trusts only its certificate.
   */
  public static KeyStore keyStore;

  public HttpUrlConnectionClient(ApplicationManager appManager) {
    this.appManager = appManager;
    // The override tag is passed on as the certificate text for the key store.
    loadKeystore(appManager.getOverrideTag());
  }

  /**
   * Initializes the application-specific keyStore.
   *
   * @param certSerialNumber certificate encoded in base 64
   */
  public static synchronized void loadKeystore(String certSerialNumber) {
    // Null or empty input leaves keyStore unchanged, and so does a store that is already set, so
    // only the first string that gets this far is ever used.
    if (StringUtils.isNullOrEmpty(certSerialNumber)) {
      Logger2.log("HttpUrlConnClient", "loadKeystore certBase64=null, not creating keystore");
    } else if (keyStore != null) {
      Logger2.log("HttpUrlConnClient", "loadKeystore keystore already loaded, doing nothing");
    } else {
      InputStream inputStream = null;

      try {
        keyStore = KeyStore.getInstance("BKS");

        // The string's UTF-8 bytes are parsed as one X.509 certificate, so it must hold a
        // certificate in a form CertificateFactory accepts.
        byte[] certBytes = certSerialNumber.getBytes("UTF-8");
        inputStream = new ByteArrayInputStream(certBytes);
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        Certificate trustedCert = certFactory.generateCertificate(inputStream);
        // load(null, null) creates an empty store, which must happen before the certificate is
        // added under the alias "ca".
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", trustedCert);

        inputStream.close();
      } catch (Exception e) {
        // Any failure is only logged, and the caller gets no signal.
        Logger2.log("HttpUrlConnClient", "loadKeystore exception", e);
      } finally {
        try {
          if (inputStream != null) {
            inputStream.close();
          }
        } catch (IOException e) {
          Logger2.log("HttpUrlConnClient", "loadKeystore exception", e);
        }
      }
    }
  }

  public void doHttpPost(String url, String postData, ResponseCallback callback) {
    Logger2.debug("HttpUrlConnClient", "doHttpPost performing HTTP POST on url=%s; data=[%s]", url, postData);
    // A POST with no form parameters, using the method name as the log prefix.
    doHttpRequest(HttpMethod.POST, url, postData, null, callback, "doHttpPost");
  }

  public void doHttpRequest(HttpMethod method, String url, String postData,
      List<NameValuePair> params, ResponseCallback callback, String logPrefix) {
    HttpURLConnection connection = null;
    InputStream inputStream = null;
    try {
      URL serviceUrl = new URL(url);

      // When getMaxLoginAttempts returns 2 or 3, the connection keeps the platform defaults;
      // otherwise the default socket factory is reinstalled and trustAllHosts is set. The cast to
      // HttpsURLConnection means a plain http URL throws ClassCastException, which the last catch
      // only logs.
      if (appManager.getMaxLoginAttempts() == 3 || appManager.getMaxLoginAttempts() == 2) {
        connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(serviceUrl.openConnection());
      } else {
        installTrustAllSsl();

        connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(serviceUrl.openConnection());

        ((HttpsURLConnection) connection).setHostnameVerifier(trustAllHosts);
      }
      // In mode 2 with a non-zero getHostname, the connection is replaced by a fresh one. That
      // connection checks the certificate against the fixed host name below instead of the URL's
      // host and sends that name in the host header.
      if(appManager.getMaxLoginAttempts()==2 && appManager.getCacheManager().getEncryptedKeysTable().getHostname()!=0)
      {
        connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(serviceUrl.openConnection());

        final String hostHeader = "m.activobank.pt";
        ((HttpsURLConnection) connection).setHostnameVerifier(
            (hostname, session) -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostHeader, session));
        connection.addRequestProperty("host", hostHeader);
      }

      SSLContext sslContext;
      TrustManagerFactory tmf;

      // The body signature is computed before anything is written and is sent as the BODYSIG
      // header.
      String bodySign = AppUtils.signSha512(postData);
      // With a loaded key store, the connection's socket factory trusts only that certificate,
      // replacing the factory chosen above.
      if (keyStore != null) {
        tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);

        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);
        ((HttpsURLConnection) connection)
            .setSSLSocketFactory(sslContext.getSocketFactory());
      }

      // Stored cookies are sent as one Cookie header, with their string forms joined by ';'.
      if (ApplicationManager.getCookieManager().getCookieStore().getCookies().size() > 0)
      {
        connection.addRequestProperty("Cookie", TextUtils.join(";",  ApplicationManager.getCookieManager().getCookieStore().getCookies()));
      }

      // Both timeouts are 60000 ms, i.e. 60 seconds; a timeout ends in the SocketTimeoutException
      // catch.
      connection.setReadTimeout(60000);
      connection.setConnectTimeout(60000);
      connection.setInstanceFollowRedirects(true);
      connection.setRequestMethod(method.toString());
      connection.addRequestProperty("Content-Type", "application/xml");
      connection.addRequestProperty("BODYSIG", bodySign);
      connection.setDoInput(true);
      // postData takes precedence over params, and both are sent as bytes in the platform default
      // charset.
      if (postData != null) {
        connection.setDoOutput(true);
        connection.getOutputStream().write(postData.getBytes());
      } else if (params != null) {
        connection.setDoOutput(true);
        String urlEncodedData = URLEncodedUtils.format(params, "UTF-8");
        connection.getOutputStream().write(urlEncodedData.getBytes());
      } else {
        Logger2.debug("HttpUrlConnClient", "%s NO content to write", logPrefix);
        connection.setDoOutput(false);
      }
      // Server certificates are checked in turn. The first whose SERIAL_NUMBER attribute equals
      // getOverrideUrl, ignoring case, has its Base64 public key stored as the pending session and
      // validated, and then the loop stops. If none matches, the httpsKeyInvalid flag keeps its
      // value from an earlier request.
      Certificate javaCerts[] = ((HttpsURLConnection) connection).getServerCertificates();

      X509Certificate cert[] = new X509Certificate[javaCerts.length];

      for (int i = 0; i < javaCerts.length; i++) {
        cert[i] = (X509Certificate) javaCerts[i];

        String serial = AppUtils.valueToString(new CertificateHolder((X509Certificate) javaCerts[i]).getKeyData().getRdns(
            CertificateAttributes.SERIAL_NUMBER)[0].getFirst().getValue());

        if (serial.equalsIgnoreCase(appManager.getOverrideUrl())) {
          Logger2.debug("HttpUrlConnClient", "Certificate PublicKey: " + cert[i].getPublicKey().toString());

          String downloadedCertificate = Base64Codec.encode(cert[i].getPublicKey().getEncoded());
          appManager.setPendingSession(downloadedCertificate);
          Logger2.log("HttpUrlConnClient", "doHttpRequest: HttpsKeyValid start validation");
          if (!isHttpsKeyValid(url, downloadedCertificate)) {
            Logger2.log("HttpUrlConnClient", "doHttpRequest: HttpsKeyValid is detected");
            AppUtils.logHttpsKeyError(appManager, url,appManager.getUsername());
            appManager.setHttpsKeyInvalid(true);
          } else {
            appManager.setHttpsKeyInvalid(false);
          }
          break;
        }

      }
      // When the key is flagged invalid, nothing is sent and the callback receives null.
      if (appManager.isHttpsKeyInvalid() == false) {
        connection.connect();
        int status = connection.getResponseCode();
        Logger2.log("HttpUrlConnClient", "%s received response for %s; status=[%s %s]",
            logPrefix, url, status, connection.getResponseMessage());

        // Only status 200 produces a stream; any other status also gives the callback null.
        if (status == HttpURLConnection.HTTP_OK) {
          // Responses from URLs ending in transactionconfigurations are passed straight through
          // rather than via logAndCopyStream.
          if (url.endsWith("transactionconfigurations")) {
            inputStream = connection.getInputStream();
          } else {
            inputStream = StringUtils.logAndCopyStream("HttpUrlConnClient", logPrefix, connection.getInputStream());
          }
        }

        // Each Set-Cookie header is parsed, and its first cookie is added to the shared store with
        // a null URI, so it goes out on later requests.
        List<String> cookies = connection.getHeaderFields().get("Set-Cookie");

        if (cookies != null) {
          for (String cookie : cookies) {

            ApplicationManager.getCookieManager().getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
          }
        }
      }

      // The callback runs before finally disconnects, so it must finish reading the stream before
      // it returns. If any exception is thrown, the callback is never called.
      callback.onResponse(inputStream);

    } catch (MalformedURLException e) {
      // Malformed URLs and timeouts are reported through AppUtils along with the username, while
      // other errors are only logged.
      AppUtils.logMalformedUrl(appManager, url,appManager.getUsername());
      Logger2.log("HttpUrlConnClient", "Service invoked with malformed URL; url = %s", e, url);
    } catch (SocketTimeoutException e) {
      AppUtils.logServiceTimeout(appManager, url,appManager.getUsername());
      Logger2.log("HttpUrlConnClient", "Reached timeout when invoking service; url = %s", e, url);
    } catch (Exception e) {
      Logger2.log("HttpUrlConnClient", "doHttpRequest error", e);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  /**
   * Helper method to install an SSL SocketFactory that validates the certificate
   * being presented by the server against the platform's default trust store.
   */
  public static void installTrustAllSsl() {
    try {
      // Use the platform's default trust managers to validate certificate chains
      TrustManagerFactory defaultTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the platform's default trusted certificates.
      defaultTmf.init((KeyStore) null);
      TrustManager[] trustAllCerts = defaultTmf.getTrustManagers();

      SSLContext sc = SSLContext.getInstance("TLS");
      sc.init(null, trustAllCerts, new SecureRandom());
      // This replaces the process-wide default factory, which affects every HttpsURLConnection
      // opened afterwards. It runs on every request in that branch, and failures are only printed.
      HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true without comparing keys when registration is incomplete, or when the URL's last
   * segment matches any ServiceEndpoint path; for the two login endpoints it also keeps the key
   * via setPendingOperation. Otherwise the key must equal getUrlCertificatePublicKey. An empty
   * stored key gives false, and a different key is saved as "httpskey:<key>;timestamp:<date>"
   * before false is returned.
   */
  public final boolean isHttpsKeyValid(String url, String httpsKey) {
    Logger2.debug("HttpUrlConnClient", "HTTPSKeyValidation: ....start validation");
    String serviceName;
    if (ApplicationManager.instance.isRegistrationComplete()) {
      Logger2.debug("HttpUrlConnClient", "HTTPSKeyValidation: Registration completed = true");
      boolean isServiceExcluded = false;
      serviceName = extractServiceName(url);
      for (ServiceEndpoint serviceEndpoint : ServiceEndpoint.values()) {
        if (serviceName.equals(serviceEndpoint.path)) {
          isServiceExcluded = true;
          break;
        }
      }
      if (!isServiceExcluded) {
        String currHttpsKey = ApplicationManager.instance.getUrlCertificatePublicKey();
        if (StringUtils.isNullOrEmpty(currHttpsKey) || !httpsKey.equals(currHttpsKey)) {
          if (StringUtils.isNullOrEmpty(currHttpsKey)) {
            Logger2.debug("HttpUrlConnClient", "HTTPSKeyValidation: httpsKey is empty for service request: %s", url);
            return false;
          } else {
            Logger2.debug("HttpUrlConnClient", "HTTPSKeyValidation: httpsKey:%s not valid for service: %s", new Object[]{httpsKey, url});
            Logger2.debug("HttpUrlConnClient", "HTTPSKeyValidation: saving httpsKey:%s...", httpsKey);
            String invalidKey = "httpskey:" + httpsKey + ";timestamp:" + Calendar.getInstance().getTime();
            ApplicationManager.instance.setInvalidUrlCertificatePublicKey(invalidKey);
            return false;

          }
        } else {
          Logger2.debug("HttpUrlConnClient", "HTTPSKeyValidation: httpsKey is valid for service: %s", url);
          return true;
        }
      } else {
        Logger2.debug("HttpUrlConnClient", "HTTPSKeyValidation: service url %s in excluded services, ignoring validation", url);
        if (extractServiceName(url).equals(ServiceEndpoint.LOGIN.path) ||
            extractServiceName(url).equals(ServiceEndpoint.LOGIN_OLD.path)) {
          Logger2.debug("HttpUrlConnClient", "HTTPSKeyValidation: request for login service, saving temporary httpsKey to update on login success...");
          appManager.setPendingOperation(httpsKey);
        }
        return true;
      }
    } else {
      Logger2.debug("HttpUrlConnClient", "HTTPSKeyValidation: registration not completed, ignoring validation");
      return true;
    }

  }

  public final String extractServiceName(String serviceUrl) {
    if (StringUtils.isNullOrEmpty(serviceUrl)) {
      return "";
    } else {
      return serviceUrl.substring(serviceUrl.lastIndexOf('/') + 1);
    }
  }

  // Host name verification using the platform's default verifier.
  public static boolean acceptAnyHost(String hostname, SSLSession session) {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }

  /**
   * method.toString() gives the constant's name, which is set as the request method.
   */
  public enum HttpMethod {
    GET, POST, PUT
  }
}
