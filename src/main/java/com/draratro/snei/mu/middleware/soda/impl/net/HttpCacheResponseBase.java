package com.draratro.snei.mu.middleware.soda.impl.net;

import java.io.Serializable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * A response kept in HttpResponseCache: status, headers and body of one successful GET, and the
 * time until which it may be served again. Serializable, since the cache writes its entries out.
 */
public class HttpCacheResponseBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int statusCode;
    private final String reasonPhrase;
    private final String[] headerNames;
    private final String[] headerValues;
    private final byte[] body;
    private final long expiresAtMsec;

    public HttpCacheResponseBase(HttpResponse response, byte[] body, int expiresSecs) {
        this.statusCode = response.getStatusLine().getStatusCode();
        this.reasonPhrase = response.getStatusLine().getReasonPhrase();
        Header[] headers = response.getAllHeaders();
        this.headerNames = new String[headers.length];
        this.headerValues = new String[headers.length];
        for (int i = 0; i < headers.length; i++) {
            this.headerNames[i] = headers[i].getName();
            this.headerValues[i] = headers[i].getValue();
        }
        this.body = body;
        this.expiresAtMsec = System.currentTimeMillis() + expiresSecs * 1000L;
    }

    /**
     * Returns the first header of that name (names compared ignoring case), or null.
     */
    public String getHeader(String name) {
        for (int i = 0; i < headerNames.length; i++) {
            if (headerNames[i].equalsIgnoreCase(name)) {
                return headerValues[i];
            }
        }
        return null;
    }

    public long getContentLength() {
        return body == null ? 0 : body.length;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMsec;
    }

    /**
     * A new response over a copy of the stored body, so each caller can consume it.
     */
    public CloseableHttpResponse toHttpResponse() {
        CachedHttpResponse response = new CachedHttpResponse(statusCode, reasonPhrase);
        for (int i = 0; i < headerNames.length; i++) {
            response.addHeader(headerNames[i], headerValues[i]);
        }
        response.setEntity(new ByteArrayEntity(body.clone()));
        return response;
    }

    private static class CachedHttpResponse extends BasicHttpResponse implements CloseableHttpResponse {
        CachedHttpResponse(int statusCode, String reasonPhrase) {
            super(HttpVersion.HTTP_1_1, statusCode, reasonPhrase);
        }

        @Override
        public void close() {
        }
    }
}
