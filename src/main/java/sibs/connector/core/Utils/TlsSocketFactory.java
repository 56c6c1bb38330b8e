/*
 * Every socket-creation call goes to the wrapped factory first, and the socket it returns then
 * passes through enableTls before reaching the caller. Cipher-suite queries go straight to the
 * wrapped factory unchanged, and the wrapper keeps no state of its own beyond that factory.
 */
package sibs.connector.core.Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps the pinning TLS factory so that every socket it makes offers TLS 1.2 (and 1.3 where the
 * platform has it), which older Android versions support but do not enable by default.
 */
public final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Each of these is added in this order after the protocols the socket already enables.
     */
    private static final List<String> WANTED_PROTOCOLS = Arrays.asList("TLSv1.2", "TLSv1.3");

    public final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an existing socket, and autoClose is passed on unchanged.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Enables the wanted protocols that the socket supports, keeping those already enabled.
     */
    private static Socket enableTls(Socket socket) {
        // Any socket that is not an SSLSocket is returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
            // size, and add would throw.
            List<String> enabled = new ArrayList<>(Arrays.asList(sslSocket.getEnabledProtocols()));
            List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
            for (String protocol : WANTED_PROTOCOLS) {
                // Only supported names are added, since setEnabledProtocols rejects unknown ones.
                // For example, enabled {TLSv1, TLSv1.1} with TLSv1.2 supported but TLSv1.3 not
                // gives {TLSv1, TLSv1.1, TLSv1.2}.
                if (supported.contains(protocol) && !enabled.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            // This runs before the socket is handed out, so the handshake, which starts on first
            // use, uses the widened list.
            sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }
}
