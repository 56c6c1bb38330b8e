// Stand-in for the native library "mbway-lib" (libmbway-lib.so) that sibs.connector.core.ConnectorHandler loads, which
// can't be had here. stubs/native/mbway-lib.c hands every ConnectorHandler.nativeProcessService call to processService
// below: context 1 is the contactless card application (MbwayCard), context 2 the MB WAY wallet client (MbwayWallet).
// Like the real library it keeps its state and reaches the outside only through the upcalls that the Java side offers:
// ConnectorHandler.callback vectors 0 (HTTP POST through the SDK's request manager), 1/2 (private files), 3 (device
// info), 4/5 (the vault, for the card's key; it needs an "AndroidKeyStore" provider), 6 (connectivity), and the UI class
// that ConnectorHandler.requestCallbackClass names.
package standin;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import sibs.connector.core.ConnectorHandler;
import sibs.connector.core.Utils.Certificates;
import sibs.connector.core.Utils.PinningTrustManager;
import sibs.connector.core.Utils.TlsSocketFactory;
import sibs.intra.sw.mbwaysdk.endpoints.CerEndpoint;
import sibs.intra.sw.mbwaysdk.endpoints.DesEndpoint;
import sibs.intra.sw.mbwaysdk.endpoints.ProductionEndpoint;
import sibs.intra.sw.mbwaysdk.endpoints.QualityEndpoint;
import sibs.intra.sw.mbwaysdk.endpoints.Test2AltEndpoint;
import sibs.intra.sw.mbwaysdk.endpoints.Test2Endpoint;
import sibs.intra.sw.mbwaysdk.endpoints.TestEndpoint;

/**
 * The library's entry point and its upcalls. The wallet's back end is named by two system properties, read before each
 * wallet call: {@code mbway.backend} (host[:port], which replaces every wallet host template) and
 * {@code mbway.backend.certificate} (a PEM or DER file with the back end's certificate, which becomes both pinned roots
 * and the one pinned fingerprint of the SDK's own PinningTrustManager).
 */
public final class MbwayLib {
    static final int CONTEXT_HCE = 1;
    static final int CONTEXT_WALLET = 2;

    private static final int CB_COMMUNICATION = 0;
    private static final int CB_FILE_WRITE = 1;
    private static final int CB_FILE_READ = 2;
    private static final int CB_DEVICE_INFO = 3;
    private static final int CB_VAULT_SET = 4;
    private static final int CB_VAULT_GET = 5;
    private static final int CB_CHECK_CONNECTIVITY = 6;
    private static final int HTTP_TIMEOUT_MS = 30000;

    private static MbwayCard card;
    private static MbwayWallet wallet;
    private static String appliedBackend;
    private static String appliedCertificate;

    private MbwayLib() {
    }

    /**
     * nativeProcessService: the reply JSON, "" when the service has none (unknown context or service id).
     */
    public static String processService(int contextId, int serviceId, String json) {
        JsonObject request = parse(json);
        String reply = "";
        if (contextId == CONTEXT_HCE) {
            reply = card().process(serviceId, request);
        } else if (contextId == CONTEXT_WALLET) {
            applyBackendSetting();
            reply = wallet().process(serviceId, request);
        }
        return reply != null ? reply : "";
    }

    private static synchronized MbwayCard card() {
        if (card == null) {
            card = new MbwayCard();
        }
        return card;
    }

    private static synchronized MbwayWallet wallet() {
        if (wallet == null) {
            wallet = new MbwayWallet();
        }
        return wallet;
    }

    /**
     * Points the wallet hosts and the pinned certificate at the back end the properties name (nothing when they are
     * unset or unchanged). The wallet SDK reads its host when init runs, so a back end started in the same JVM calls
     * this before the app's first init.
     */
    public static synchronized void applyBackendSetting() {
        String backend = System.getProperty("mbway.backend");
        if (backend != null && !backend.isEmpty() && !backend.equals(appliedBackend)) {
            ProductionEndpoint.host4 = backend;
            CerEndpoint.host2 = backend;
            DesEndpoint.host3 = backend;
            QualityEndpoint.host5 = backend;
            TestEndpoint.host6 = backend;
            Test2Endpoint.host7 = backend;
            Test2AltEndpoint.host8 = backend;
            appliedBackend = backend;
        }
        String certificate = System.getProperty("mbway.backend.certificate");
        if (certificate != null && !certificate.isEmpty() && !certificate.equals(appliedCertificate)) {
            try {
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(Files.readAllBytes(Paths.get(certificate))));
                String body = Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(cert.getEncoded());
                Certificates.trustRootPemOne = body;
                Certificates.trustRootPemTwo = body;
                PinningTrustManager.trustedFingerprints =
                        new ArrayList<>(Collections.singletonList(PinningTrustManager.fingerprint(cert.getEncoded())));
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[] {new PinningTrustManager()}, null);
                PinningTrustManager.socketFactory = new TlsSocketFactory(context.getSocketFactory());
                appliedCertificate = certificate;
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("mbway.backend.certificate " + certificate, e);
            }
        }
    }

    //region upcalls

    /** A private file's JSON content, null when there is none. */
    static JsonObject readFile(String name) {
        JsonObject request = new JsonObject();
        request.addProperty("fileName", name);
        JsonObject reply = parse(ConnectorHandler.callback(CB_FILE_READ, request.toString()));
        if (reply == null || !reply.has("content") || reply.get("content").isJsonNull()) {
            return null;
        }
        return parse(reply.get("content").getAsString().trim());
    }

    /** Writes the JSON to the private file; null deletes it. */
    static void writeFile(String name, JsonElement content) {
        JsonObject request = new JsonObject();
        request.addProperty("fileName", name);
        request.addProperty("content", content != null ? content.toString() : "");
        ConnectorHandler.callback(CB_FILE_WRITE, request.toString());
    }

    /** Keeps the text in the vault under the key. */
    static void vaultSet(String key, String value) {
        JsonObject request = new JsonObject();
        request.addProperty("key", key);
        request.addProperty("value", value);
        ConnectorHandler.callback(CB_VAULT_SET, request.toString());
    }

    /** The vault's text under the key, "" when there is none. */
    static String vaultGet(String key) {
        JsonObject request = new JsonObject();
        request.addProperty("key", key);
        String value = string(parse(ConnectorHandler.callback(CB_VAULT_GET, request.toString())), "value");
        return value != null ? value : "";
    }

    /** The device id that the device-info upcall gives. */
    static String deviceId() {
        JsonObject info = parse(ConnectorHandler.callback(CB_DEVICE_INFO, ""));
        return info != null && info.has("deviceId") ? info.get("deviceId").getAsString() : "";
    }

    /**
     * POSTs the message to the wallet back end under the uri and returns its JSON reply; null when there is no
     * connectivity, the request fails, or the caller is the main thread (where the request manager's answer, delivered
     * on the main looper, could never arrive).
     */
    static JsonObject post(String uri, JsonObject message) {
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return null;
        }
        JsonObject connectivity = parse(ConnectorHandler.callback(CB_CHECK_CONNECTIVITY, ""));
        if (connectivity == null || !connectivity.has("haveConnectivity") || !connectivity.get("haveConnectivity").getAsBoolean()) {
            return null;
        }
        JsonObject request = new JsonObject();
        request.addProperty("contextID", CONTEXT_WALLET);
        request.addProperty("uri", uri);
        request.addProperty("message", message.toString());
        request.addProperty("timeout", HTTP_TIMEOUT_MS);
        JsonObject reply = parse(ConnectorHandler.callback(CB_COMMUNICATION, request.toString()));
        if (reply == null || !reply.has("succeeded") || !reply.get("succeeded").getAsBoolean() || !reply.has("message")) {
            return null;
        }
        return parse(reply.get("message").getAsString());
    }

    /**
     * Calls {@code static String callback(int, String)} on the UI class of the context; returns its reply.
     */
    static String ui(int contextId, int type, JsonObject message) {
        String className = ConnectorHandler.requestCallbackClass(contextId).replace('/', '.');
        try {
            Class<?> uiClass = Class.forName(className, true, MbwayLib.class.getClassLoader());
            return (String) uiClass.getMethod("callback", int.class, String.class).invoke(null, type, message.toString());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("UI callback " + type + " on " + className, e);
        }
    }

    //endregion

    /** The object in the text, or null for empty or other text. */
    static JsonObject parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String base64(byte[] bytes) {
        return bytes != null ? Base64.getEncoder().encodeToString(bytes) : null;
    }

    static byte[] unbase64(JsonObject object, String name) {
        String text = string(object, name);
        return text != null ? Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.US_ASCII)) : null;
    }

    static String string(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    static boolean bool(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() && object.get(name).getAsBoolean();
    }

    static long number(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsLong() : 0;
    }
}
