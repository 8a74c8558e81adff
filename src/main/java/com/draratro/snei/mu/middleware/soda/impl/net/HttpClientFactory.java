/*
 * Builds the HTTP clients of the Warp connection from one lazily created singleton. The
 * constructor fixes the shared parameters (timeouts, HTTP/1.1, UTF-8), registers the http and
 * https schemes, and creates one ThreadSafeClientConnManager, so every client handed out draws on
 * the same pool. getStreamClient returns a plain DefaultHttpClient, and getClient returns a
 * CachingHttpClient that routes GETs through an HttpResponseCache. Both pass through configure,
 * which reads the proxy settings again for each client.
 */
package com.draratro.snei.mu.middleware.soda.impl.net;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Makes the Apache HttpClients of the Warp connection. They share one thread-safe connection pool;
 * https uses the trust store of KeyStoreUtils (the platform's trust when none is loaded), and the
 * proxy comes from the "network" configuration.
 */
public class HttpClientFactory {

    private final static String logModule = LogEx.modules.NET.name();
    private final static String TAG = HttpClientFactory.class.getSimpleName();

    /**
     * Created by the first getInstance call and kept afterwards; the private constructor leaves
     * getInstance as the only way in.
     */
    private static HttpClientFactory instance = null;

    private final HttpParams params;
    private final SchemeRegistry schemeRegistry;
    private final ThreadSafeClientConnManager connectionManager;

    /**
     * Synchronized, so concurrent first calls create one factory and one connection pool, not two.
     */
    public static synchronized HttpClientFactory getInstance() {
        if (instance == null) {
            instance = new HttpClientFactory();
        }
        return instance;
    }

    private HttpClientFactory() {
        params = new BasicHttpParams();
        // The connect timeout is 60000 ms (60 s); the socket read timeout is twice that, 120000
        // ms.
        int timeout = 60000;
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout * 2);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        SSLSocketFactory sslSocketFactory;
        try {
            // Any exception from loading the trust store or building the socket factory is caught,
            // so construction goes on with the default socket factory instead of failing.
            sslSocketFactory = new SSLSocketFactory(KeyStoreUtils.getTrustStore());
        } catch (Exception e) {
            LogEx.w(logModule, TAG, "trust store not usable, platform trust is used. " + e);
            sslSocketFactory = SSLSocketFactory.getSocketFactory();
        }
        schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        // The pool is built once here; getConnectionsInPool reports on this same pool, shared by
        // every client.
        connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
    }

    /**
     * A client for audio and image streams; nothing is cached.
     */
    public HttpClient getStreamClient() {
        // Each call returns a new client object, but it sits on the shared pool and parameters.
        return configure(new DefaultHttpClient(connectionManager, params));
    }

    /**
     * A client for Warp queries. With a cache and a positive expiry, a successful GET is kept in
     * the cache and served from it for expiresSecs seconds.
     */
    public HttpClient getClient(HttpResponseCache cache, int expiresSecs) {
        // Whether to cache is decided per request inside CachingHttpClient. A null cache or an
        // expiresSecs of zero or less sends every request straight to the network.
        return configure(new CachingHttpClient(connectionManager, params, cache, expiresSecs));
    }

    public int getConnectionsInPool() {
        return connectionManager.getConnectionsInPool();
    }

    private DefaultHttpClient configure(DefaultHttpClient httpClient) {
        // The proxy is read again for each new client, so a configuration change applies to
        // clients made afterwards. A null proxy leaves the client's default routing.
        SodaProxy proxy = SodaProxy.fromConfiguration();
        if (proxy != null) {
            SodaProxySelector ps = new SodaProxySelector();
            // Every route goes through the one HTTP proxy at the configured host and port.
            ps.addProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(), proxy.getPort())));
            httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(schemeRegistry, ps));
            // Credentials are set only when both id and password are present, and they are scoped
            // to the proxy's host and port.
            if (proxy.getAuthId() != null && proxy.getAuthPassword() != null) {
                httpClient.getCredentialsProvider().setCredentials(
                        new AuthScope(proxy.getHost(), proxy.getPort()),
                        new UsernamePasswordCredentials(proxy.getAuthId(), proxy.getAuthPassword()));
            }
        }
        return httpClient;
    }

    private static class CachingHttpClient extends DefaultHttpClient {

        private final HttpResponseCache cache;
        private final int expiresSecs;

        CachingHttpClient(ClientConnectionManager ccm, HttpParams params, HttpResponseCache cache,
                int expiresSecs) {
            super(ccm, params);
            this.cache = cache;
            this.expiresSecs = expiresSecs;
        }

        @Override
        public CloseableHttpResponse execute(HttpUriRequest request) throws IOException,
                ClientProtocolException {
            // Caching switched off, or any method other than GET, goes straight to the network and
            // is never stored.
            if (cache == null || expiresSecs <= 0 || !"GET".equals(request.getMethod())) {
                return super.execute(request);
            }
            // The cache hands an entry out only once, so a fresh one is put back after use.
            HttpCacheResponseBase cached = cache.getResponse(request.getURI(), request.getMethod(), null);
            // An expired entry is not put back. The request falls through to the network, and a
            // fresh 200 replaces it.
            if (cached != null && !cached.isExpired()) {
                // The entry keeps its original expiry, so serving it does not extend its lifetime.
                cache.putResponse(request.getURI(), cached);
                // toHttpResponse copies the body, so the bytes kept in the cache stay intact
                // whatever the caller does with the entity.
                return cached.toHttpResponse();
            }
            CloseableHttpResponse response = super.execute(request);
            // Only a 200 with an entity is cached. For example, a 404 is returned as is and leaves
            // no entry for this URI.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK
                    || response.getEntity() == null) {
                return response;
            }
            // The entity is read fully into memory once. The same bytes are then both stored and
            // wrapped in a new ByteArrayEntity for the caller, since the original stream is
            // consumed.
            byte[] body = EntityUtils.toByteArray(response.getEntity());
            // Expiry counts from now: with expiresSecs 300, expiresAtMsec is now plus 300000 ms,
            // so the entry may be served for five minutes.
            cache.putResponse(request.getURI(), new HttpCacheResponseBase(response, body, expiresSecs));
            response.setEntity(new ByteArrayEntity(body));
            return response;
        }
    }
}
