/*
 * Calls a configurable HTTP endpoint with a single id query parameter and returns the response
 * body as text. activateDeviceForAacCount builds the id and the URL. process sends a GET carrying
 * the configured user agent, using a client that createCustomHttpClient builds afresh for each
 * request with timeouts, a trust store and an optional proxy from configuration. Transport
 * failures surface as SodaNetworkRuntimeException, while a status of 400 or above or an unparsable
 * body surfaces as SodaServerRuntimeException.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniConfig;
import com.draratro.snei.mu.middleware.soda.impl.net.KeyStoreUtils;
import com.draratro.snei.mu.middleware.soda.impl.net.SodaProxy;
import com.draratro.snei.mu.middleware.soda.impl.net.SodaProxySelector;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * AacQuery用のヘルパークラス
 */
public class AacQueryHelper {

    private static final String TAGM = modules.STARTUP.name();
    private static final String TAGC = AacQueryHelper.class.getSimpleName();
    
    /**
     * Read once when the class is initialised, so later changes to the configured user agent do
     * not reach this helper.
     */
    private static final String USER_AGENT = OmniConfig.getUserAgent();
    /**
     * Builds a new client per call with a 60000 ms connect timeout, a 120000 ms socket read
     * timeout, HTTP/1.1 and UTF-8 content, plain http on port 80 and https on 443 checked against
     * the trust store from KeyStoreUtils. Any exception during setup, including in the proxy part,
     * replaces the client with a plain DefaultHttpClient that has none of these settings.
     */
    private static HttpClient createCustomHttpClient() {
    	DefaultHttpClient httpClient = null;
    	try {
	        HttpParams params = new BasicHttpParams();
	        int timeout = 60000;
	        HttpConnectionParams.setConnectionTimeout(params, timeout);
	        HttpConnectionParams.setSoTimeout(params, timeout * 2);
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, "UTF-8");
	        SSLSocketFactory sslSocketFactory = new SSLSocketFactory(KeyStoreUtils.getTrustStore());
	        SchemeRegistry schemeRegistry = new SchemeRegistry();
	        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
	        httpClient = new DefaultHttpClient(ccm, params);
	
	        // With a configured proxy, routes go through it as an HTTP proxy; credentials are
	        // registered only when both id and password are present, scoped to that proxy's host
	        // and port.
	        SodaProxy proxy = SodaProxy.fromConfiguration();
	        if(proxy != null) {
		        SodaProxySelector ps = new SodaProxySelector();
		        ps.addProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(), proxy.getPort())));
		        httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(schemeRegistry,ps));
		        if(proxy.getAuthId() != null && proxy.getAuthPassword() != null) {
		            CredentialsProvider cp = httpClient.getCredentialsProvider();
		            UsernamePasswordCredentials cred = new UsernamePasswordCredentials(proxy.getAuthId(), proxy.getAuthPassword());
		            cp.setCredentials(new AuthScope(proxy.getHost(), proxy.getPort()), cred);
		        }
	        }
	    } catch(Exception e) {
    		httpClient = new DefaultHttpClient();
    	}
        return httpClient;
    }

    
    /**
     * The setting "Aac" AAC_BASE_URL, where given, names another gate.
     */
    private static String getBaseUrl() {
        return Configurator.getString("Aac", "AAC_BASE_URL", "https://gate.example/actandr/aac");
    }
    /**
     * A failure in execute becomes a network exception and any status of 400 or above a server
     * exception; otherwise the entity is read as a string, so 2xx and 3xx codes both return their
     * body.
     */
    private static String process(String url) {
        final HttpGet httpGet = new HttpGet(url);
        httpGet.setHeader("User-Agent", USER_AGENT);
        final HttpClient httpClient = createCustomHttpClient();
        final HttpResponse response;
        try {
            try {
				response = httpClient.execute(httpGet);
			} catch (Exception e) {
	    		LogEx.w(TAGM, TAGC, "exception occurs at httpClient.execute(httpGet). ["
	    				+ e.getLocalizedMessage() + "]");
				throw new SodaNetworkRuntimeException(e);
            }
            final int httpCode = response.getStatusLine().getStatusCode();
            if( httpCode >= 400 ){
                LogEx.w(TAGM, TAGC, "HTTP Code=[" + httpCode + "]");
                throw new SodaServerRuntimeException("HTTP Error code=" + httpCode);
            }
            try {
				return EntityUtils.toString(response.getEntity());
			} catch (ParseException e) {
				throw new SodaServerRuntimeException(e);
			} catch (IOException e) {
				throw new SodaNetworkRuntimeException(e);
			}
        } finally {
            // Runs on every path, thrown exceptions included, so the connection manager created
            // for this call is always shut down.
            httpClient.getConnectionManager().shutdown();
        }
    }

    
    /**
     * Activate device for AAC count.
     * 
     * @param accountId
     * @param dduid
     *            DRM device uid.
     * @return the response body
     */
    public synchronized String activateDeviceForAacCount(final String accountId, final String dduid) {
        // The method is synchronized on the helper instance, so calls through one instance go out
        // one at a time. The id is "C-" + accountId + "-" + dduid: accountId 42 and dduid abc give
        // C-42-abc, and a null argument is appended as the text null.
        final StringBuilder sb = new StringBuilder();
        sb.append("C-").append(accountId).append('-').append(dduid);
        
        final List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("id", sb.toString()));
        
        // A ? is always appended before the encoded pair, so the example request goes to the base
        // URL followed by ?id=C-42-abc.
        final StringBuilder url = new StringBuilder(getBaseUrl());
        url.append('?').append(URLEncodedUtils.format(list, "UTF-8"));

        return process(url.toString());
    }
}
