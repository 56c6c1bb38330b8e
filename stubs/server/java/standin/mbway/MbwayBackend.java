// Stand-in for the MB WAY back end, a payment service these machines can't reach: a small HTTPS server that answers the
// wallet client of the "mbway-lib" stand-in (its POSTs go through the SDK's own request manager, upcall vector 0) from
// the state kept in MbwayState.
package standin.mbway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import standin.MbwayLib;

/**
 * The stand-in back end. It keeps its TLS key in a directory (made with the JDK's keytool on first use, for localhost
 * and 127.0.0.1) beside its certificate as PEM. {@link #start} listens on 127.0.0.1 and points the SDK at itself through
 * the setting the "mbway-lib" stand-in reads: the system properties {@code mbway.backend} (this host and port, for the
 * wallet hosts) and {@code mbway.backend.certificate} (the certificate, pinned in place of the SDK's roots). Start it
 * before the app's MBWayService.init, which reads the wallet host.
 */
public final class MbwayBackend {
    public static final String BASE_PATH = "/mbway/";
    private static final String STORE_PASSWORD = "standin";

    private final Path dir;
    private final MbwayState state = new MbwayState();
    private HttpsServer server;
    private ExecutorService executor;

    /** Keys in the directory named by -Dmbway.backend.dir, by default target/mbway-backend. */
    public MbwayBackend() throws Exception {
        this(Paths.get(System.getProperty("mbway.backend.dir", "target/mbway-backend")));
    }

    public MbwayBackend(Path dir) throws Exception {
        this.dir = dir.toAbsolutePath();
        Files.createDirectories(this.dir);
        if (!Files.exists(this.dir.resolve("backend.p12"))) {
            List<String> command = new ArrayList<>(Arrays.asList(
                    Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-alias", "tls", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost, O=Stand-in MB WAY back end", "-ext", "san=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", this.dir.resolve("backend.p12").toString(),
                    "-storepass", STORE_PASSWORD));
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) {
                throw new IllegalStateException("keytool failed: " + output);
            }
        }
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(keyStore().getCertificate("tls").getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        Files.write(certificate(), pem.getBytes(StandardCharsets.US_ASCII));
    }

    private KeyStore keyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("backend.p12"))) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        return keyStore;
    }

    /** Listens on 127.0.0.1 at the port (0 for any free one) and points the SDK here. */
    public synchronized MbwayBackend start(int port) throws Exception {
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore(), STORE_PASSWORD.toCharArray());
        // Its own trust managers (it asks no client certificate), so the JVM's default trust store is not read.
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keyStore());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(BASE_PATH, this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        System.setProperty("mbway.backend", server.getAddress().getAddress().getHostAddress() + ":" + port());
        System.setProperty("mbway.backend.certificate", certificate().toString());
        MbwayLib.applyBackendSetting();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The back end's state, for seeding cards, operations, purchases, QR codes and entities. */
    public MbwayState state() {
        return state;
    }

    /** The PEM file of the TLS certificate. */
    public Path certificate() {
        return dir.resolve("backend.pem");
    }

    /** One POST: the JSON goes to the state; 404 for an operation it does not serve. */
    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String operation = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            String answer = null;
            int status = 404;
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                try {
                    JsonObject reply = state.answer(operation, JsonParser.parseString(body).getAsJsonObject());
                    answer = reply != null ? reply.toString() : null;
                    status = answer == null ? 404 : 200;
                } catch (RuntimeException e) {
                    System.err.println("stand-in MB WAY back end: " + operation + " failed: " + e);
                    status = 400;
                }
            }
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }
}
