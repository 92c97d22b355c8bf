/*
 * Builds Apache HttpClient instances backed by a single-connection manager and a scheme registry
 * chosen by the caller. With isHttps false only http is registered, so an https URL fails when the
 * client looks up its socket factory; with true, TlsSocketFactory opens a plain TCP connection and
 * wraps it in TLS from the platform's default SSLSocketFactory, with host name checking switched
 * on.
 */
package com.norvotor.utils.https;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HTTPUtils {

    // A plain client speaks http only; an https one also speaks TLS with the system's trust store.
    public static HttpClient getNewHttpClient(boolean isHttps) {
        RegistryBuilder<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory());
        if (isHttps) {
            schemes.register("https", new TlsSocketFactory());
        }
        return HttpClients.custom()
                .setConnectionManager(new BasicHttpClientConnectionManager(schemes.build()))
                .build();
    }

    // httpclient's SSLConnectionSocketFactory fails to load beside the older org.apache.http.conn.ssl
    // classes that Android's framework carries, so TLS comes from the platform's own socket factory.
    private static class TlsSocketFactory extends PlainConnectionSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            // The TCP connect comes first, so timeout and local binding follow the plain factory;
            // the TLS layer then wraps that connected socket.
            socket = super.connectSocket(connectTimeout, socket, host, remoteAddress, localAddress, context);
            return createLayeredSocket(socket, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // true makes closing the TLS socket also close the underlying one; target is the host
            // name handed to the TLS session.
            SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters parameters = sslSocket.getSSLParameters();
            // Without this the handshake checks the certificate chain but not that the certificate
            // names the host.
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            sslSocket.setSSLParameters(parameters);
            return sslSocket;
        }
    }
}
