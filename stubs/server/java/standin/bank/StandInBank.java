// Stand-in for the bank's back end: a small HTTPS server that answers the app's BankingServices.svc
// calls (CommsManager -> WebServicesProxy -> HttpUrlConnectionClient) from the state kept in Bank, and serves its documents.
package standin.bank;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * The stand-in bank server. It keeps its own keys in a directory (made with the JDK's keytool on
 * first use): the TLS key whose certificate names {@link #HOST} (also as SERIALNUMBER, which the
 * app's pinning looks for), and the key the app encrypts its payloads to. Beside them it writes
 * what a client JVM needs to reach it: a trust store with the certificate, a hosts file that maps
 * {@link #HOST} to its address, and the payload public key as PEM.
 *
 * <p>A test starts it on port 443 (the port of the app's URL) and runs with
 * {@code -Djdk.net.hosts.file=<dir>/hosts -Djavax.net.ssl.trustStore=<dir>/truststore.p12
 * -Djavax.net.ssl.trustStorePassword=standin}; the app gets {@link #publicKeyPem()} as its
 * bundled server key (adhocKey).
 */
public final class StandInBank {
    /** The host of the app's URL (getOverrideKey) and the certificate SERIALNUMBER it pins (getOverrideUrl). */
    public static final String HOST = "m.bank.example";
    public static final String BASE_PATH = "/FinancialServices/BankingServices.svc/";
    /** Where the bank's documents (terms and conditions, as PDF) are fetched with a GET. */
    public static final String DOCUMENTS_PATH = "/FinancialServices/documents/";
    /** Where the app reads its configuration plists after login (app_configs_plist_PROD). */
    public static final String CONFIGS_PATH = "/FinancialServices/configs/";
    /** Password of the generated key and trust stores. */
    public static final String STORE_PASSWORD = "standin";
    /** The loopback address that it listens on (setting standin.address, so that test runs side by side don't meet). */
    static final String ADDRESS = System.getProperty("standin.address", "127.0.0.1");

    private final Path dir;
    private final Bank bank;
    private HttpsServer server;
    private ExecutorService executor;

    /** Keys in the directory named by -Dstandin.dir, by default target/standin. */
    public StandInBank() throws Exception {
        this(Paths.get(System.getProperty("standin.dir", "target/standin")));
    }

    public StandInBank(Path dir) throws Exception {
        this.dir = dir.toAbsolutePath();
        Files.createDirectories(this.dir);
        keytool("server.p12", "tls", "CN=" + HOST + ", SERIALNUMBER=" + HOST, "-ext", "san=dns:" + HOST);
        keytool("payload.p12", "payload", "CN=Stand-in bank payload key");
        KeyStore tls = load("server.p12");
        if (!Files.exists(trustStore())) {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry(HOST, tls.getCertificate("tls"));
            try (OutputStream out = Files.newOutputStream(trustStore())) {
                trust.store(out, STORE_PASSWORD.toCharArray());
            }
        }
        List<String> hosts = new ArrayList<>(Arrays.asList(ADDRESS + " " + HOST, "127.0.0.1 localhost"));
        try {
            hosts.add("127.0.0.1 " + new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname"))).trim());
        } catch (IOException e) {
            // no host name to add outside Linux
        }
        Files.write(hostsFile(), hosts);
        KeyStore payload = load("payload.p12");
        KeyPair keys = new KeyPair(payload.getCertificate("payload").getPublicKey(),
                (PrivateKey) payload.getKey("payload", STORE_PASSWORD.toCharArray()));
        Files.write(this.dir.resolve("payload-public.pem"), publicKeyPem(keys).getBytes(StandardCharsets.US_ASCII));
        bank = new Bank(keys);
    }

    /** Makes a key pair with a self-signed certificate in the named store, unless the store exists. */
    private void keytool(String store, String alias, String subject, String... extra) throws Exception {
        if (Files.exists(dir.resolve(store))) {
            return;
        }
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", subject,
                "-storetype", "PKCS12", "-keystore", dir.resolve(store).toString(), "-storepass", STORE_PASSWORD));
        command.addAll(Arrays.asList(extra));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + output);
        }
    }

    private KeyStore load(String store) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve(store))) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        return keyStore;
    }

    private static String publicKeyPem(KeyPair keys) {
        return "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(keys.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n";
    }

    /** Listens on {@link #ADDRESS} at the port (443 for the app's URL; 0 for any free one). */
    public synchronized StandInBank start(int port) throws Exception {
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(load("server.p12"), STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(ADDRESS), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(BASE_PATH, this::handle);
        server.createContext(DOCUMENTS_PATH, this::document);
        server.createContext(CONFIGS_PATH, this::configuration);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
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

    /** The bank's state, for seeding customers, accounts and the like. */
    public Bank bank() {
        return bank;
    }

    /** The public key the app encrypts its requests to (its adhocKey / serverPublicKeyAh), as PEM. */
    public String publicKeyPem() throws IOException {
        return new String(Files.readAllBytes(dir.resolve("payload-public.pem")), StandardCharsets.US_ASCII);
    }

    public Path trustStore() {
        return dir.resolve("truststore.p12");
    }

    public Path hostsFile() {
        return dir.resolve("hosts");
    }

    /** One POST: the envelope goes to the bank; 404 for a path it does not serve. */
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
                    answer = bank.answer(operation, body);
                    status = answer == null ? 404 : 200;
                } catch (Exception e) {
                    System.err.println("stand-in bank: " + operation + " failed: " + e);
                    status = 400;
                    answer = "";
                }
            }
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }

    /** One GET of a document the bank holds (Bank.addDocument); 404 for another. */
    private void document(HttpExchange exchange) throws IOException {
        try (exchange) {
            byte[] pdf = bank.document(exchange.getRequestURI().getPath().substring(DOCUMENTS_PATH.length()));
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            exchange.sendResponseHeaders(pdf == null ? 404 : 200, pdf == null ? -1 : pdf.length);
            if (pdf != null) {
                exchange.getResponseBody().write(pdf);
            }
        }
    }

    /** One GET of a configuration plist of the bank (Bank.configuration); 404 for another. */
    private void configuration(HttpExchange exchange) throws IOException {
        try (exchange) {
            String plist = bank.configuration(exchange.getRequestURI().getPath().substring(CONFIGS_PATH.length()));
            byte[] bytes = plist == null ? new byte[0] : plist.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
            exchange.sendResponseHeaders(plist == null ? 404 : 200, plist == null ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }

    /**
     * Runs the server with one demo customer ("demo", password 123456) until the JVM ends.
     * Arguments: [port] (default 443). The key directory is -Dstandin.dir (default target/standin).
     */
    public static void main(String[] args) throws Exception {
        StandInBank server = new StandInBank().start(args.length > 0 ? Integer.parseInt(args[0]) : 443);
        server.bank().smsGateway = System.out::println;
        Bank.User demo = server.bank().addUser("demo", "123456", "Demo Customer");
        demo.email = "demo@bank.example";
        demo.mobile = "+351910000000";
        demo.addAccount("CurrentAccount", "000012345678", "Current account", "EUR", "2500.00")
                .addMovement("2024-01-05", "Salary", "1200.00").addMovement("2024-01-07", "Supermarket", "-84.35");
        demo.addAccount("TimeDepositAccount", "000087654321", "Savings", "EUR", "10000.00");
        demo.addBeneficiary("Maria Santos", "+351920000000", "maria@bank.example");
        System.out.println("Stand-in bank on https://" + HOST + ":" + server.port() + BASE_PATH);
        System.out.println("Client JVM: -Djdk.net.hosts.file=" + server.hostsFile() + " -Djavax.net.ssl.trustStore="
                + server.trustStore() + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD);
        System.out.println("App server key (adhocKey): " + server.dir.resolve("payload-public.pem"));
    }
}
