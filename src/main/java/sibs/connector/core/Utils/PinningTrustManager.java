/*
 * Builds a TLS socket factory whose trust decision has two stages. The server chain must first
 * validate against a single root CA chosen by the current environment. At least one certificate in
 * that chain must then match a SHA-1 fingerprint read from an app string-array resource.
 * getSocketFactory fills the shared static fingerprint list before creating the factory, so it
 * must have run before any handshake reaches checkServerTrusted. Client certificates are checked
 * by the platform's default trust managers instead.
 */
package sibs.connector.core.Utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import sibs.connector.core.HttpResponse;
import sibs.connector.core.keystore.CallbackHandlerImpl;
import sibs.hcesdk.component.Settings2;

/**
 * Extends X509TrustManager in order to create a custom trust manager, that
 * checks the server chain against the root CA of the current environment and
 * pins the server certificates by their SHA-1 fingerprints.
 */

public final class PinningTrustManager implements X509TrustManager {
    /**
     * Shared by every instance, filled by getSocketFactory and read during each server check.
     * Entries must use the exact colon-separated lowercase form that fingerprint returns, because
     * matching is a plain case-sensitive string comparison.
     */
    public static List<String> trustedFingerprints;

    /**
     * Cached result of getSocketFactory; once set, later calls return it without rereading the
     * fingerprint resource.
     */
    public static SSLSocketFactory socketFactory;

    /***
     * fingerprint - calculates the SHA1 fingerprint for the certificate
     *
     * @param certificateBytes certificateBytes
     * @return String
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     */
    public static String fingerprint(final byte[] certificateBytes) throws NoSuchAlgorithmException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1"); //$NON-NLS-1$//$NON-NLS-1$
        byte[] sha1Bytes = sha1.digest(certificateBytes);

        // Two hex digits per byte plus one colon between bytes, so a 20-byte SHA-1 digest gives 20
        // * 2 + 19 = 59 characters.
        int bufferSize = sha1Bytes.length * 2 + sha1Bytes.length - 1;
        StringBuilder sb = new StringBuilder(bufferSize);

        for (int i = 0; i < sha1Bytes.length; i++) {
            sha1Bytes[i] = (byte) (sha1Bytes[i]);

            Byte byteAux = sha1Bytes[i];

            // For a Byte argument, %02x prints negative values in their unsigned form, so the
            // bytes 0x0A and 0xFF become "0a" and "ff", joined as "0a:ff".
            sb.append(String.format("%02x", byteAux)); //$NON-NLS-1$

            if (i < sha1Bytes.length - 1) {
                sb.append(':');
            }
        }

        return sb.toString();
    }

    /***
     * getSocketFactory - creates the socket factory that pins the fingerprints listed in the configured string array resource
     *
     * @return SSLSocketFactory
     * @throws CertificateException CertificateException
     */
    public static SSLSocketFactory getSocketFactory() throws CertificateException {
        if (socketFactory != null) {
            return socketFactory;
        }

        // The KEY_FP preference must hold the resource id of the fingerprint string array as an
        // Integer; any other stored type makes the cast throw.
        Object fingerprintsArrayId = CallbackHandlerImpl.getPreference(Settings2.SettingsStore.getInstance().context, "KEY_FP");
        final int CERTIFICATES_FINGERPRINT_ARRAY_ID = fingerprintsArrayId != null ? (Integer) fingerprintsArrayId : -1;

        String[] fingerprintsArray = HttpResponse.appContext.getResources().getStringArray(CERTIFICATES_FINGERPRINT_ARRAY_ID);
        // Replaces the shared list; because of the cache check above, this happens only while
        // socketFactory is still null.
        trustedFingerprints = new ArrayList<>(Arrays.asList(fingerprintsArray));

        TrustManager[] trustManager = new TrustManager[] {new PinningTrustManager()};

        try {

            SSLContext context = SSLContext.getInstance("TLS");//$NON-NLS-1$
            // Null key managers and a null SecureRandom leave those parts to the context's
            // defaults, so only the trust check is customised and every server handshake through
            // this factory runs checkServerTrusted.
            context.init(null, trustManager, null);
            socketFactory = new TlsSocketFactory(context.getSocketFactory());

            return socketFactory;
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // Algorithm or init failures are rethrown as CertificateException, so callers handle
            // one exception type; socketFactory stays null and the next call retries.
            throw new CertificateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            // A null KeyStore makes the factory use the platform's default trusted CAs. Each
            // returned manager is cast to X509TrustManager and must accept the chain; any failure,
            // including a failed cast, is wrapped in CertificateException.
            tmf.init((KeyStore) null);

            TrustManager[] trustManagers = tmf.getTrustManagers();

            for (TrustManager trustManager : trustManagers) {
                X509TrustManager x509TrustManager = (X509TrustManager) trustManager;

                x509TrustManager.checkClientTrusted(chain, authType);
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String string) throws CertificateException {
        // Null or empty chains raise IllegalArgumentException rather than CertificateException, so
        // they do not surface as an ordinary trust failure.
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (!(chain.length > 0)) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        boolean passed = false;
        String fingerError = null;
        String envCert;
        String tmpMap;

        try {
            TrustManagerFactory tm = TrustManagerFactory.getInstance("X509");
            KeyStore ks = KeyStore.getInstance("BKS");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // Environments 0 and 3 use the first root certificate and every other value uses the
            // second; the alias only names the single entry in the in-memory key store.
            switch (Settings2.SettingsStore.getInstance().getEnvironment()) {
                case 0:
                case 3:
                    envCert = Certificates.trustRootPemOne;
                    tmpMap = "ca_prd";
                    break;
                default:
                    envCert = Certificates.trustRootPemTwo;
                    tmpMap = "sbsrootca2";
                    break;
            }

            byte[] certificateData = Base64.decode(envCert, 0);

            Certificate ca;
            InputStream caInput = new ByteArrayInputStream(certificateData);
            ca = cf.generateCertificate(caInput);

            // Create a KeyStore containing our trusted CAs
            ks.load(null, null);
            // load(null, null) starts the key store empty, so the selected root is its only trust
            // anchor.
            ks.setCertificateEntry(tmpMap, ca);

            tm.init(ks);

            TrustManager[] trustManagers = tm.getTrustManagers();

            for (TrustManager trustManager : trustManagers) {
                X509TrustManager x509TrustManager = (X509TrustManager) trustManager;

                // The chain must validate up to the environment root; any exception here is kept
                // as text and rethrown below as CertificateException.
                x509TrustManager.checkServerTrusted(chain, string);
            }
            passed = true;
        } catch (Exception e) {
            fingerError = e.toString();
        }

        if (!passed) {
            throw new CertificateException(fingerError);
        }

        // The fingerprint pinning decides the final result for a validated chain
        passed = false;
        // Stops at the first certificate whose fingerprint is pinned, so a pin on any one
        // certificate in the chain is enough. When nothing matches, fingerError stays null unless
        // hashing failed, and the exception carries no message.
        for (int i = 0; i < chain.length; i++) {
            try {
                String fingerprint = fingerprint(chain[i].getEncoded());
                passed = trustedFingerprints.contains(fingerprint);
                if (passed) {
                    break;
                }
            } catch (NoSuchAlgorithmException e) {
                fingerError = e.toString();
            }
        }

        if (!passed) {
            throw new CertificateException(fingerError);
        }

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    public static final class ChainCheckConstants {
        public static final int ENV_ONE = 1;
        public static final int ENV_FOUR = 4;
        public static int ENV_TWO = 2;
        public static int ENV_THREE = 3;
        /**
         * ENV_VALUES copies the four values when the class initialises, so later assignments to
         * the non-final ENV_TWO or ENV_THREE do not change the array.
         */
        public static final int[] ENV_VALUES = {ENV_ONE, ENV_TWO, ENV_THREE, ENV_FOUR};

        protected ChainCheckConstants() {
            super();
        }
    }
}
