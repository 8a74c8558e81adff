package com.draratro.snei.mu.middleware.soda.impl.io;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;

/**
 * Representation of a filter input stream for which the
 * {@link HttpUriRequest#abort()} will be called when this stream is closed
 * explicitly or implicitly. <br/>
 * <br/>
 * This class is aimed to use an HTTP response body as an input stream for which
 * closing or finalization leads to destroying the TCP connection so that
 * holding and reusing that response body with keep-alive is prohibited.
 */
public class AutoAbortInputStream extends InputStream {

	/**
	 * A module name to use in all logs in this class
	 */
	private static final String moduleName = LogEx.modules.IO.name();

	/**
	 * A tag name to use in all logs in this class
	 */
	private static final String tag = AutoAbortInputStream.class
			.getSimpleName();

	/**
	 * An input stream to be filtered
	 */
	private InputStream stream = null;

	/**
	 * An HTTP request which is aborted when this stream is closed
	 */
	private HttpUriRequest request = null;
	
	/**
	 * A client whose idle connections are closed when this stream is closed
	 */
	private HttpClient httpClient = null;

	/**
	 * Construct this to derive from an HTTP request.
	 * 
	 * @param stream
	 *            An input stream to be filtered. It must not be
	 *            <code>null</code>.
	 * @param request
	 *            An HTTP request which is aborted when this stream is closed.
	 *            It must not be <code>null</code>.
	 */
	public AutoAbortInputStream(final InputStream stream, final HttpUriRequest request) {
		// No client is passed, so close() only closes the stream and aborts the request; no idle
		// connections are closed.
		this(stream, request, null);
	}

	/**
	 * Construct this to derive from an HTTP request.
	 * 
	 * @param stream
	 *            An input stream to be filtered. It must not be
	 *            <code>null</code>.
	 * @param request
	 *            An HTTP request which is aborted when this stream is closed.
	 *            It must not be <code>null</code>.
	 * @param httpClient
	 *            A http client whose idle connections are closed when the
	 *            stream is closed. It may be <code>null</code>.
	 */
	public AutoAbortInputStream(final InputStream stream,
			final HttpUriRequest request, final HttpClient httpClient) {
		this.stream = stream;
		this.request = request;
		this.httpClient = httpClient;
	}

	/**
	 * All delegating methods use the wrapped stream, which close() sets to null, so calling them
	 * after close() throws NullPointerException.
	 */
	public int available() throws IOException {
		return stream.available();
	}

	/**
	 * The steps run in a fixed order: abort the request so the connection is dropped rather than
	 * reused (closing the body first would read it to its end and hand the connection back), then
	 * close the body, then close idle connections. A failed close is only logged. The stream and
	 * request are cleared after use, so repeat calls skip those steps. The client is kept, so its
	 * idle connections are closed again on every call.
	 */
	public void close() {
		if (request != null) {
			request.abort();
			request = null;
		}
		
		if (stream != null) {
			try {
				stream.close();
			} catch(IOException e) {
				LogEx.w(moduleName, tag, "InputStream#close() failed. " + e);
			}
			stream = null;
		}
		
		if (httpClient != null) {
			ClientConnectionManager manager = httpClient.getConnectionManager();
			// A zero idle time closes every connection that is idle now, not only the one this
			// request used.
			manager.closeIdleConnections(0, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Aborts the connection even when a caller drops the stream without closing it.
		close();
		super.finalize();
	}

	public void mark(int readlimit) {
		stream.mark(readlimit);
	}

	public boolean markSupported() {
		return stream.markSupported();
	}

	public int read() throws IOException {
		return stream.read();
	}

	public int read(byte[] buffer) throws IOException {
		return stream.read(buffer);
	}

	public int read(byte[] buffer, int byteOffset, int byteCount)
			throws IOException {
		return stream.read(buffer, byteOffset, byteCount);
	}

	public void reset() throws IOException {
		stream.reset();
	}

	public long skip(long byteCount) throws IOException {
		return stream.skip(byteCount);
	}

}
