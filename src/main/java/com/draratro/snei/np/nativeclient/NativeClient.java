package com.draratro.snei.np.nativeclient;

import com.draratro.snei.np.nativeclient.exception.HttpResponseException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

/**
 * The transport of the native store/account protocol: each API posts its parameters as a form to
 * an action path on the server and gets back a binary reply (a 4-byte header, then TLV data) that
 * the API classes parse.
 *
 * The server is https://host:port, trusting the certificates of the given key store (the
 * platform's default trust when none is given). The setting "nativeclient.server" (a system
 * property holding a base URL such as http://127.0.0.1:8080) points every client at another
 * server instead.
 */
public class NativeClient {

    /** The server side an API belongs to; it selects the path segment under /native. */
    public enum ApiType {
        STORE, STORE_LEGACY, REG, CAM, UPGRADE, S2S
    }

    /** The kind of device the requests come from, sent with every request. */
    public enum PlatformType {
        S1, XPERIA
    }

    public static final String SERVER_SETTING = "nativeclient.server";

    private static final Log log = LogFactory.getLog(NativeClient.class);

    private final String host;
    private final int port;
    private final ApiType type;
    private final PlatformType platformType;
    private final int connectionTimeout;
    private final int socketTimeout;
    private final KeyStore keyStore;
    private final String locale;
    private int version = 2;

    public NativeClient(String host, int port, ApiType type, PlatformType platformType,
            int connectionTimeout, int socketTimeout, KeyStore keyStore, String locale) {
        this.host = host;
        this.port = port;
        this.type = type;
        this.platformType = platformType;
        this.connectionTimeout = connectionTimeout;
        this.socketTimeout = socketTimeout;
        this.keyStore = keyStore;
        this.locale = locale;
    }

    public ApiType getType() {
        return type;
    }

    /** The protocol version the replies are parsed with; an API's "version" parameter sets it. */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /** The log for request and reply dumps, or null while debug output is off. */
    public Log getLog() {
        return log.isDebugEnabled() ? log : null;
    }

    private String getServerUrl() {
        String server = System.getProperty(SERVER_SETTING);
        if (server != null && server.length() > 0) {
            return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        }
        return "https://" + host + ":" + port;
    }

    private CloseableHttpClient createHttpClient() throws GeneralSecurityException, IOException {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(connectionTimeout)
                .setSocketTimeout(socketTimeout).build();
        SSLContext ssl = keyStore != null ? SSLContexts.custom().loadTrustMaterial(keyStore, null).build()
                : SSLContexts.createDefault();
        BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new TlsSocketFactory(ssl)).build());
        return HttpClientBuilder.create().setDefaultRequestConfig(config).setConnectionManager(connections).build();
    }

    /**
     * TLS sockets from the client's SSL context, checking the server's host name. (httpclient's own
     * SSLConnectionSocketFactory needs hostname-verifier classes that Android's older copies hide.)
     */
    private static class TlsSocketFactory implements LayeredConnectionSocketFactory {

        private final SSLContext ssl;

        TlsSocketFactory(SSLContext ssl) {
            this.ssl = ssl;
        }

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket sock = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                sock.bind(localAddress);
            }
            sock.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(socket, target, port, true);
            SSLParameters parameters = tls.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            tls.setSSLParameters(parameters);
            tls.startHandshake();
            return tls;
        }
    }

    /**
     * Posts the parameters (null values left out) to the path and returns the reply body.
     *
     * @throws HttpResponseException when the HTTP status is not 200
     * @throws NativeClientException when the server cannot be reached or the reply cannot be read
     */
    public byte[] doPost(String path, Map params) {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        for (Iterator i = params.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            if (entry.getValue() != null) {
                form.add(new BasicNameValuePair(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
            }
        }
        HttpPost post = new HttpPost(getServerUrl() + path);
        post.setEntity(new UrlEncodedFormEntity(form, org.apache.http.Consts.UTF_8));
        if (locale != null) {
            post.setHeader("Accept-Language", locale);
        }
        if (platformType != null) {
            post.setHeader("X-Platform-Type", platformType.name());
        }
        try {
            CloseableHttpClient http = createHttpClient();
            try {
                HttpResponse response = http.execute(post);
                int status = response.getStatusLine().getStatusCode();
                byte[] body = response.getEntity() != null ? EntityUtils.toByteArray(response.getEntity()) : new byte[0];
                if (status != 200) {
                    throw new HttpResponseException(status);
                }
                return body;
            } finally {
                http.close();
            }
        } catch (IOException e) {
            throw new NativeClientException(e);
        } catch (GeneralSecurityException e) {
            throw new NativeClientException(e);
        }
    }
}
