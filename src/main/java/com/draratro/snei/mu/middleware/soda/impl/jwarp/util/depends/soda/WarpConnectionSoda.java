/*
 * Sends HTTP requests described by OmniRequest objects through Apache HttpClient instances taken
 * from HttpClientFactory. It either hands back the response body as a live stream (the two
 * getStream methods) or reads the whole body into a string and parses it into an OmniResponse
 * subclass (process). A static initializer sets up the shared state before any instance exists:
 * one optional response cache per QueryType, the clock used by OmniDateUtil, and the
 * X-Forwarded-For value kept in sync with Configurator. Each instance keeps the request in flight
 * and an aborted flag under one lock. abort() may come from another thread, each request path
 * checks the flag before and after execute(), and reset() clears both so the instance can be
 * reused. Failures are mapped to OmniNetworkException, OmniSSLException, OmniServerException or
 * OmniAbortedException.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.util.depends.soda;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.draratro.snei.mu.middleware.soda.api.util.SodaVersion;
import com.draratro.snei.mu.middleware.soda.impl.io.AutoAbortInputStream;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniDateUtil;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniDateUtil.TimeHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniHttpHeaders;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRequest.HttpOperation;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniAbortedException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniSSLException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpHelperBase.IConnection;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpHelperBase.QueryType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpLog;
import com.draratro.snei.mu.middleware.soda.impl.net.HttpClientFactory;
import com.draratro.snei.mu.middleware.soda.impl.net.HttpResponseCache;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils.TimeCollector;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils.TimeCollector.Level;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator.OnUpdateListener;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.UnsupportedCharsetException;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 *
 * backend connection.
 *
 */
public class WarpConnectionSoda implements IConnection {

    /* log tag */
    private static final String TAG = WarpConnectionSoda.class.getSimpleName();

    /** enables logging if true; debug/info logging is done in this class */
    private static final boolean logging = WarpLog.ENABLE;

    /** There is an independent HTTP cache per QueryType. */
    private static final HttpResponseCache[] httpCaches;
    static {
        // Runs once, when the class is loaded, so the caches, time helper and listener are shared
        // by every connection instance.
        if (WarpConnectionSoda.logging) {
            Log.d(TAG, "static initializer called.");
        }

        // The array has one slot per QueryType constant and is indexed by ordinal(). A slot left
        // null means that query type is sent without an HTTP cache.
        httpCaches =
                new HttpResponseCache[EnumSet.allOf(QueryType.class).size()];

        // 256K bytes of cache for DEFAULT queries.
        httpCaches[QueryType.DEFAULT.ordinal()] = new HttpResponseCache(256 * 1024);

        // No HTTP cache for CUSTOMER queries.
        httpCaches[QueryType.CUSTOMER.ordinal()] = null;

        // Let the omnifone library use Warp's time source.
        OmniDateUtil.setTimeHelper(new TimeHelper() {

            @Override
            public long getCurrentTime() {
                // Delegating to TimeUtils makes dates computed by the omnifone library follow the
                // same clock as the rest of Warp.
                return TimeUtils.getCurrentTime();
            }
        });
        // Only updates in the "Jwarp" group whose name is X_FORWARDED_FOR_IP are acted on. The new
        // value is re-read from Configurator and pushed into OmniConfig, and other names are
        // ignored.
        Configurator.addListener("Jwarp", new OnUpdateListener() {
            @Override
            public void onUpdate(String group, String name) {
                if ("X_FORWARDED_FOR_IP".equals(name)) {
                    OmniConfig.setXForwarededFor(Configurator.getString(group, name));
                }
            }
        });

        // Applies a value that is already configured at load time, since the listener above reacts
        // only to update events. A null value leaves OmniConfig unchanged.
        String value = Configurator.getString("Jwarp",
                "X_FORWARDED_FOR_IP");
        if (value != null) {
            OmniConfig.setXForwarededFor(value);
        }
    }

    /**
     * Used on error and cleanup paths. A failing abort() is logged as a warning instead of
     * propagating, so it never replaces the exception the caller is about to throw.
     */
    private static void abortRequestSilently(final HttpUriRequest request) {
        try {
            request.abort();
        } catch (Exception e) { // or any checked exception
            Log.w(TAG, "HttpRequestBase#abort() failed. " + e);
        }
    }

    /**
     *
     * clears HTTP cache.
     *
     */
    public static void clearHttpCache() {
        // Visits every query type but clears only the slots that hold a cache. DEFAULT has one;
        // CUSTOMER and any other type stay null and are skipped.
        for (QueryType type : EnumSet.allOf(QueryType.class)) {
            if (WarpConnectionSoda.httpCaches[type.ordinal()] != null) {
                WarpConnectionSoda.httpCaches[type.ordinal()].clear();
            }
        }
    }

    /**
     * Draining the entity lets HttpClient release the underlying connection. A null response or a
     * null entity is a no-op, and every exception is swallowed so cleanup cannot mask the caller's
     * own error.
     */
    private static void consumeResponseSilently(HttpResponse response) {
        if (response != null) {
            try {
                HttpEntity entity;
                entity = response.getEntity();
                if (entity != null) {
                    entity.consumeContent();
                }
            } catch (UnsupportedOperationException e) {
                // unlikely to happen. (if happened, better to log.)
                if (WarpConnectionSoda.logging) {
                    Log.d(TAG, "HttpResponse#consumeContent() failed. "
                            + e);
                }
            } catch (Exception e) { // definition of this method in httpcomponents says IOException can happen.
                Log.w(TAG, "HttpResponse#consumeContent() failed. " + e);
            }
        }
    }

    /**
     * Copies every response header, in the order HttpClient returns them, into an OmniHttpHeaders.
     * It is called only to format debug log lines.
     */
    private static OmniHttpHeaders getHenaders(HttpResponse response) {
        OmniHttpHeaders headers = new OmniHttpHeaders();
        for (Header h : response.getAllHeaders()) {
            headers.add(h.getName(), h.getValue());
        }
        return headers;
    }

    private static HttpResponseCache getHttpCache(QueryType queryType) {
        // A null queryType means no cache. Otherwise the slot for its ordinal is returned, and
        // that slot may itself be null.
        return queryType == null ? null : WarpConnectionSoda.httpCaches[queryType.ordinal()];
    }

    /**
     * The request that abort() will cancel. It is written by register() and read by abort() under
     * abortedLock, together with aborted, so an abort cannot slip between registering a request
     * and checking the flag.
     */
    private HttpUriRequest uriRequest = null; // current request
    private boolean aborted = false;
    private Object abortedLock = new Object();

    private String getId() {
        // Hex form of this object's hashCode. The class does not override hashCode, so log lines
        // from different connection instances can be told apart.
        return Integer.toHexString(this.hashCode());
    }

    /**
     * Passing null unregisters the finished request, so a later abort() has nothing to cancel.
     */
    private void register(HttpUriRequest req) {
        synchronized (this.abortedLock) {
            this.uriRequest = req;
        }
    }

    /**
     *
     * Sets User-Agent for Warp. This method calls the OmniConfig.setUserAgent(String)
     *
     * @param context Context used for finding package information
     */
    public static void setUserAgent(Context context) {
        // Builds "jWARP-SODA-<soda version>-<versionCode>-<versionName>-<packageName>". For
        // example, versionCode 12, versionName "1.2" and package "com.example.app" give
        // "jWARP-SODA-<soda version>-12-1.2-com.example.app".
        StringBuilder userAgent = new StringBuilder();
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            userAgent.append("jWARP-SODA").append("-").append(SodaVersion.getVersion()).append("-")
                    .append(versionCode).append("-").append(versionName)
                    .append("-").append(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // keep the current User-Agent
            return;
        }
        // Reached only when the package lookup succeeded. If it failed, the method has already
        // returned and OmniConfig keeps its previous User-Agent.
        OmniConfig.setUserAgent(userAgent.toString());
    }

    @Override
    public void abort() {
        // The flag stays set until reset(). Any request already registered is aborted at once, and
        // later calls on this instance fail with OmniAbortedException at their next isAborted()
        // check.
        if (logging) {
            WarpLog.d(TAG, getId(), "abort() called");
        }
        synchronized (this.abortedLock) {
            this.aborted = true;
            if (this.uriRequest != null) {
                this.uriRequest.abort();
            }
        }
    }

    @Override
    public InputStream getStream(OmniRequest request, int offset) throws OmniException {

        if (logging) {
            Log.d(TAG, getId(), "getStream() offset=" + offset);
        }
        // Create a http request object
        URI uri = null;
        try {
            // The URI is the plain concatenation of scheme and resource. Any failure, not only a
            // syntax error, is wrapped in OmniException before a client is acquired.
            uri = new URI(request.getScheme() + request.getResource());
        } catch (URISyntaxException e) {
            if (logging) {
                Log.d(TAG, getId(),
                        "URISyntaxException: scheme=" +
                                request.getScheme() +
                        ", res=" + request.getResource());
            }
            throw new OmniException(e);
        } catch (Exception e) {
            if (logging) {
                Log.d(TAG, getId(),
                        "unexpected exception: " + e.toString());
            }
            throw new OmniException(e);
        }
        if (logging) {
            Log.d(TAG, getId(),
                    "uri=" + (uri == null ? "null" : uri.toString()));
        }

        // Declared outside the try so the finally block can tell whether ownership of the client
        // passed to the returned stream. On success it is null; on every other exit it is not.
        HttpClient client = null;

        try {
            // Create a http client
            client = HttpClientFactory.getInstance().getStreamClient();
            if (logging) {
                Log.d(TAG, getId(), "HttpClient is created. " + client);
            }

            HttpGet httpRequest = new HttpGet(uri);

            // configure headers
            OmniHttpHeaders headers = request.getHeaders();
            // setHeader replaces any earlier value of the same name, so each key from the request
            // ends up with exactly one header.
            for (String key : headers.keySet()) {
                httpRequest.setHeader(key, headers.get(key));
            }
            // Only a positive offset asks for a range, and the range is open-ended: offset 1000
            // sends "Range: bytes=1000-". An offset of 0 or less fetches the whole resource.
            if (offset > 0) { // partial-get
                httpRequest.setHeader("Range", "bytes=" + offset + "-");
            }

            if (logging) {
                Log.d(TAG, getId(), Log.format(request));
            }

            // Registering before the flag check closes the race with abort(). Either abort()
            // already set the flag and is seen just below, or it comes later and finds this
            // request to cancel.
            register(httpRequest);

            // if aborted, throw this exception.
            if (isAborted()) {
                if (logging) {
                    Log.d(TAG, getId(), "aborted before execute().");
                }
                throw new OmniAbortedException("aborted. ");
            }

            HttpResponse resp = null;
            try {

                ///////////////////////
                // 1. Execute a request
                resp = client.execute(httpRequest);

            } catch (ClientProtocolException e) {
                if (logging) {
                    Log.d(TAG, getId(), "exception from execute(): " + e);
                }

                abortRequestSilently(httpRequest);

                throw new OmniNetworkException(e);
            } catch (SSLException e) {
                if (logging) {
                    Log.d(TAG, getId(), "Exception from execute(): " + e);
                }
                abortRequestSilently(httpRequest);

                throw new OmniSSLException(e);
            } catch (IOException e) {
                if (logging) {
                    Log.d(TAG, getId(), "exception from execute(): " + e);
                }
                abortRequestSilently(httpRequest);

                throw new OmniNetworkException(e);
            }

            // abort
            if (isAborted()) {

                // release this connection back to the pool
                abortRequestSilently(httpRequest);
                // An abort that arrived during execute() may have left a response behind. It is
                // drained so the connection is released before the abort is reported.
                consumeResponseSilently(resp);
                if (logging) {
                    Log.d(TAG, getId(), "aborted.");
                }
                throw new OmniAbortedException("aborted. ");
            }

            // 2. Analyse response code
            int statusCode = resp.getStatusLine().getStatusCode();
            // Only HTTP 200 is accepted here. Every other status is drained and turned into an
            // OmniServerException that carries the status code.
            if (statusCode != HttpStatus.SC_OK) { // == HTTP 200

                // release this connection back to the pool
                if (logging) {
                    Log.d(TAG, getId(), "failed. status=" + statusCode);
                }
                abortRequestSilently(httpRequest);
                consumeResponseSilently(resp);

                if (logging) {
                    Log.d(TAG, getId(), "ServerError: " + statusCode);
                }
                throw new OmniServerException("status=" + statusCode, statusCode);
            }

            // partial-get validation
            if (offset > 0) {
                // start stays -1 when the Content-Range header is missing or fails to parse as an
                // integer. Any mismatch with offset is only logged, and the stream is still
                // returned.
                int start = -1;
                try {
                    Header[] contentRangeHeaders = resp.getHeaders("Content-Range");
                    if (contentRangeHeaders != null && contentRangeHeaders.length > 0) {
                        start = Integer.valueOf(contentRangeHeaders[0].getValue());
                    }
                } catch (Exception e) {
                    Log.w(TAG, getId(), "failed to parse " +
                            "Content-Range value: " + e);
                }
                if (start != offset) {
                    Log.w(TAG, getId(), "partial-get failed");
                    // continue as if success
                }
            }

            // only header()s for debug/info
            if (logging) {
                // The headers are copied and formatted only when logging is on, so the success
                // path pays nothing otherwise.
                Log.d(TAG, getId(), Log.format(statusCode, getHenaders(resp), null));
            }

            // If there is no error, extract the content
            InputStream stream = null;
            try {
                // Both the request and the client are handed to AutoAbortInputStream together with
                // the entity content. getContent() can throw IllegalStateException when the
                // entity's content cannot be supplied; that case and IOException both become
                // OmniServerException with the status code.
                stream = new AutoAbortInputStream(resp.getEntity().getContent(), httpRequest, client);

                // the stream now owns the client; skip the cleanup below
                client = null;
                return stream; // success

            } catch (IllegalStateException e) {
                abortRequestSilently(httpRequest);
                consumeResponseSilently(resp);
                if (logging) {
                    Log.d(TAG, getId(), "exception from resp.getEntity().getContent(): " + e);
                }
                throw new OmniServerException(e, statusCode);
            } catch (IOException e) {
                abortRequestSilently(httpRequest);
                consumeResponseSilently(resp);
                if (logging) {
                    Log.d(TAG, getId(), "exception from resp.getEntity().getContent(): " + e);
                }
                throw new OmniServerException(e, statusCode);

            } // end of try-catch

        } finally {
            // This runs on every failure or abort after the client was obtained, but not after a
            // successful return. There the stream still uses the client's connection.
            if (client != null) {
                if (logging) {
                    Log.d(TAG, getId(), "ConnectionsInPool(before): " +
                            HttpClientFactory.getInstance().getConnectionsInPool());
                }

                // closes that are idle for at least
                // this time and all expired connections currently in the pool
                client.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
                if (logging) {
                    Log.d(TAG, getId(), "ConnectionsInPool(after) : " +
                            HttpClientFactory.getInstance().getConnectionsInPool());
                }
            }
        }

    }

    @Override
    public InputStream getStream(URL url) throws OmniException {

        // A simpler variant: no caller headers, no Range header, no debug logging, and a stream
        // client whose idle connections are not closed afterwards.
        HttpClient client = HttpClientFactory.getInstance().getStreamClient();

        HttpGet request = new HttpGet(url.toString());

        // Registered before the flag check for the same reason as in the offset variant, so a
        // concurrent abort() is seen either here or by the request itself.
        register(request);

        // if aborted, throw this exception.
        if (isAborted()) {
            throw new OmniAbortedException("aborted. ");
        }

        HttpResponse resp = null;
        try {

            // The same exception mapping as the offset variant, with the subclass catches placed
            // ahead of IOException.
            resp = client.execute(request);

        } catch (ClientProtocolException e) {
            abortRequestSilently(request);

            throw new OmniNetworkException(e);
        } catch (SSLException e) {
            abortRequestSilently(request);

            throw new OmniSSLException(e);
        } catch (IOException e) {
            abortRequestSilently(request);

            throw new OmniNetworkException(e);
        }

        // abort
        if (isAborted()) {

            // release this connection back to the pool
            abortRequestSilently(request);
            // If an abort arrived during execute(), the response is drained before
            // OmniAbortedException is thrown.
            consumeResponseSilently(resp);

            throw new OmniAbortedException("aborted. ");
        }

        // 2. Analyse response code
        int statusCode = resp.getStatusLine().getStatusCode();

        InputStream stream = null;
        try {
            // Only the request is handed to AutoAbortInputStream here, not the client.
            stream = new AutoAbortInputStream(resp.getEntity().getContent(), request);

            return stream; // success

        } catch (IllegalStateException e) {
            consumeResponseSilently(resp);
            abortRequestSilently(request);

            throw new OmniServerException(e, statusCode);
        } catch (IOException e) {
            consumeResponseSilently(resp);
            abortRequestSilently(request);

            throw new OmniServerException(e, statusCode);
        } // end of try-catch

    }

    @Override
    public boolean isAborted() {
        // Reading under the same lock that abort() writes under makes a flag set on another thread
        // visible here.
        synchronized (this.abortedLock) {
            return this.aborted;
        }
    }

    @Override
    public OmniResponse process(OmniRequest request, Class responseClass,
            QueryType queryType, int timeout) throws OmniException {

        // Declared outside the try and assigned only after the request is built, so URI and
        // operation errors throw before any client is taken and the finally block has nothing to
        // close.
        HttpClient client = null;
        // The cache, which may be null (CUSTOMER or a null queryType), and the timeout are passed
        // to HttpClientFactory.getClient() below.
        HttpResponseCache cache = getHttpCache(queryType);

        if (logging) {
            Log.d(TAG, getId(), "Performing HTTP: "
                    + request.getOperation().toString()
                    + " request for "
                    + request.getClass().getSimpleName());
        }

        // Create a http request object
        URI uri = null;
        try {
            // Only URISyntaxException is caught here. Unlike getStream(), other runtime exceptions
            // from building the URI propagate unwrapped.
            uri = new URI(request.getScheme() + request.getResource());
            Log.d(TAG,"WarpConnectionSoda",uri.toASCIIString());
        } catch (URISyntaxException e) {
            throw new OmniException(e);
        }

        // consider POST or PUT
        HttpUriRequest httpRequest = null;
        HttpOperation operation = request.getOperation();
        // Set for both POST and PUT. It causes any caller-supplied Content-Length header to be
        // stripped later, because HttpClient derives that header from the entity.
        boolean contentLengthFixed = false;
        switch (operation) {
        case POST:
        case PUT:
            // See if this is a POST or a PUT
            if (operation == HttpOperation.POST) {
                contentLengthFixed = true;
                httpRequest = new HttpPost(uri);
            } else {
                contentLengthFixed = true;
                httpRequest = new HttpPut(uri);
            }

            // Check if the request has a payload
            String payload = request.getPayload();
            // A null or empty payload sends the POST or PUT without any entity. Otherwise the body
            // is encoded as UTF-8.
            if (payload != null && payload.length() > 0) {
                // Add it as StringEntity
                try {
                    ((HttpEntityEnclosingRequestBase) httpRequest).setEntity(new StringEntity(payload, "UTF-8"));
                } catch (UnsupportedCharsetException e) {
                    throw new OmniException(e); // this never happens
                }
            }
            break;
        case DELETE:
            httpRequest = new HttpDelete(uri);
            break;
        case GET:
            httpRequest = new HttpGet(uri);
            break;
        default:
            // Any operation other than POST, PUT, DELETE or GET is rejected before a client is
            // taken.
            throw new OmniException(
                    "unsupported operation. " + request.getOperation());
        }

        // configure headers
        OmniHttpHeaders headers = request.getHeaders();
        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
        // This runs after the header copy above, so a Content-Length taken from the request's
        // headers never reaches a POST or PUT.
        if (contentLengthFixed) {
            httpRequest.removeHeaders("Content-Length");
        }

        if (WarpConnectionSoda.logging) {
            Log.d(TAG, getId(), Log.format(request));
        }

        // Create a http client
        client = HttpClientFactory.getInstance().getClient(cache, timeout);

        try {
            // Registering inside the try means the finally block still closes idle connections
            // when the abort check below throws.
            register(httpRequest);

            // if aborted, throw this exception.
            if (isAborted()) {
                throw new OmniAbortedException("aborted. ");
            }

            HttpResponse resp = null;
            try {

                ///////////////////////
                // 1. Execute a request
                OmnifoneConfigurator.getClientConfig();
                // The same exception mapping as getStream(), with SSLException and
                // ClientProtocolException caught ahead of their superclass IOException.
                resp = client.execute(httpRequest);

            } catch (ClientProtocolException e) {
                if (logging) {
                    Log.d(TAG, getId(), "Exception from HttpClient#execute(): " + e.toString());
                }

                abortRequestSilently(httpRequest);

                throw new OmniNetworkException(e);
            } catch (SSLException e) {
                if (logging) {
                    Log.d(TAG, getId(), "Exception from HttpClient#execute(): " + e.toString());
                }
                abortRequestSilently(httpRequest);
                throw new OmniSSLException(e);
            } catch (IOException e) {
                if (logging) {
                    Log.d(TAG, getId(), "Exception from HttpClient#execute(): " + e.toString());
                }

                abortRequestSilently(httpRequest);

                throw new OmniNetworkException(e);
            }

            // abort
            if (isAborted()) {

                // release this connection back to the pool
                abortRequestSilently(httpRequest);
                // An abort that arrived during execute() drains the response so the pooled
                // connection is freed before the abort is reported.
                consumeResponseSilently(resp);

                throw new OmniAbortedException("aborted. ");
            }

            // 2. Analyse response code
            int statusCode = resp.getStatusLine().getStatusCode();
            // 200, 201 and 204 are accepted. Any other status is drained, aborted and reported as
            // OmniServerException with its code.
            if (statusCode != HttpStatus.SC_OK
                    && statusCode != HttpStatus.SC_NO_CONTENT
                    && statusCode != HttpStatus.SC_CREATED) { // 200, 204 or 201
                // (anything else is to be handled as Warp error)

                // release this connection back to the pool
                if (logging) {
                    Log.d(TAG, getId(), "failed. status=" + statusCode);
                }
                consumeResponseSilently(resp);
                abortRequestSilently(httpRequest);

                throw new OmniServerException("status=" + statusCode, statusCode);
            }

            // The Date header of a successful response is offered to TimeCollector as a
            // MIDDLE-level time sample, but only while voting is open and the header is present.
            if (TimeCollector.isVotable()) {
                Header dateHeader = resp.getFirstHeader("Date");
                if (null != dateHeader) {
                    TimeCollector.vote(Level.MIDDLE, dateHeader.getValue());
                }
            }

            // The headers are copied before the body is read, so they can be passed to parse()
            // with the content.
            OmniHttpHeaders responseHeaders = new OmniHttpHeaders();
            for (Header h : resp.getAllHeaders()) {
                responseHeaders.add(h.getName(), h.getValue());
            }

            String content = null;

            // A 204 response has no body to read. content stays null and is passed to parse() as
            // null.
            if (statusCode == HttpStatus.SC_NO_CONTENT) { // 204
                if (logging) {
                    Log.d(TAG, getId(), "SC_NO_CONTENT");
                }
                consumeResponseSilently(resp);
                abortRequestSilently(httpRequest);
            } else {

                InputStream stream = null; // returned by HttpEntity, must be closed
                InputStreamReader reader = null;
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    stream = resp.getEntity().getContent();
                    // InputStreamReader without a charset argument decodes with the platform
                    // default charset. The body is appended in chunks of up to 1024 chars until
                    // read() returns -1.
                    reader = new InputStreamReader(stream);

                    if (reader != null) {
                        char[] dataBuffer = new char[1024];
                        int charsRead = 0;
                        while ((charsRead = reader.read(dataBuffer)) > 0) {
                            stringBuffer.append(dataBuffer, 0, charsRead);
                        }
                    }

                } catch (IllegalStateException e) {
                    consumeResponseSilently(resp);
                    abortRequestSilently(httpRequest);
                    throw new OmniServerException(e, statusCode);
                } catch (IOException e) {
                    consumeResponseSilently(resp);
                    abortRequestSilently(httpRequest);
                    throw new OmniServerException(e, statusCode);
                } finally {
                    // The reader and the stream are closed in separate try blocks, so a failure
                    // closing one never skips the other. The request is then unregistered so a
                    // late abort() cannot touch the finished exchange.
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                    try {
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                    register(null);
                }
                // An empty body gives "" here, unlike the null content used for 204.
                content = stringBuffer.toString();
            }

            // logging and "consume"
            if (WarpConnectionSoda.logging) {
                Log.d(TAG, getId(), Log.format(statusCode, getHenaders(resp), content));
            }
            // Draining and aborting after the body is fully read releases the connection.
            // register(null) is repeated because the 204 branch skipped the finally block above.
            consumeResponseSilently(resp);
            abortRequestSilently(httpRequest);
            register(null);

            OmniResponse response = null;
            try {
                // responseClass must have an accessible no-argument constructor and be an
                // OmniResponse. A failed instantiation or a failed cast is caught and wrapped in
                // OmniException.
                response = (OmniResponse) responseClass.newInstance();
            } catch (Exception e) {
                throw new OmniException(e);
            }

            // This last check means an abort that arrived while the body was read or the response
            // object was created still prevents a parsed result.
            if (isAborted()) {
                throw new OmniAbortedException("aborted. ");
            }

            // parse() receives the status (200, 201 or 204), the body (null for 204) and the
            // response headers.
            response.parse(statusCode, content, responseHeaders);

            return response;
        } finally {
            // Runs on every path after the client was obtained, success included. Closing idle
            // connections with a zero idle time empties the pool of connections that are not in
            // use.
            if (logging) {
                Log.d(TAG, getId(), "calling ClientConnectionManager#closeIdleConnections()");
            }
            if (client != null) {
                if (logging) {
                    Log.d(TAG, getId(), "ConnectionsInPool(before): " +
                            HttpClientFactory.getInstance().getConnectionsInPool());
                }

                // closes that are idle for at least
                // this time and all expired connections currently in the pool
                client.getConnectionManager().closeIdleConnections(0,
                        TimeUnit.MILLISECONDS);
                if (logging) {
                    Log.d(TAG, getId(), "ConnectionsInPool(after) : " +
                            HttpClientFactory.getInstance().getConnectionsInPool());
                }
            }
        }
    }

    @Override
    public void reset() {
        if (logging) {
            Log.d(TAG, getId(), "reset() called");
        }
        // Clearing both fields under the lock undoes a previous abort(), so the instance can send
        // its next request.
        synchronized (this.abortedLock) {
            this.uriRequest = null;
            this.aborted = false;
        }
    }

    /**
     * A private subclass, so calls written as Log.d or Log.w in this class resolve to WarpLog's
     * static methods. The private constructor keeps it from being instantiated.
     */
    private static class Log extends WarpLog {
        private Log() { } // non-instantiatable
    }
}
