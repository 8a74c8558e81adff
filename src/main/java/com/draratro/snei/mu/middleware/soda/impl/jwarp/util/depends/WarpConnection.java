/*
 * Runs HTTP calls described by an OmniRequest over HttpURLConnection. process builds the URI from
 * scheme plus resource, uses the configured HTTP proxy when proxying is enabled, and applies the
 * request headers, gzip acceptance and timeouts. For POST and PUT it writes the UTF-8 payload,
 * then reads the whole body (gunzipped when Content-Encoding says gzip) and hands it to a new
 * instance of the given response class. The two getStream methods return the raw body stream
 * instead, and the request-based one can resume from a byte offset. abort, isAborted and reset do
 * nothing, so the only shared state is the static clock hook installed when the class loads.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.util.depends;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniDateUtil;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniHttpHeaders;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpBuild;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpHelperBase;
import com.draratro.snei.mu.middleware.soda.impl.net.SodaProxy;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NetworkConfigurator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpLog;

/**
 * The connection handles the actual connectivity service towards a provided OmniRequest parameter.
 */
public class WarpConnection implements WarpHelperBase.IConnection {

	private static final String TAG = "jwarp";

	private static final boolean logging = WarpBuild.ENABLE_LOGGING;

	static {
		// Installs a TimeHelper backed by the system clock in milliseconds, once, when this class
		// is loaded.
		OmniDateUtil.setTimeHelper(new OmniDateUtil.TimeHelper() {
			@Override
			public long getCurrentTime() {
				return System.currentTimeMillis();
			}
		});
	}

	/**
	 * Flattens the multi-valued header map into OmniHttpHeaders, one add per value.
	 * HttpURLConnection reports the status line under a null key, which is stored as "__null__",
	 * and null values become empty strings.
	 */
	private static OmniHttpHeaders getHeaders(URLConnection conn) {
		OmniHttpHeaders headers = new OmniHttpHeaders();
		Map<String, List<String>> fields = conn.getHeaderFields();
		for (Map.Entry<String, List<String>> field : fields.entrySet()) {
			String key = field.getKey();
			if (key == null) {
				key = "__null__";
			}
			for (String value : field.getValue()) {
				if (value == null) {
					value = "";
				}
				headers.add(key, value);
			}
		}
		return headers;
	}

	/**
	 * Hex form of this object's hash code, used to tag log lines coming from the same connection
	 * object.
	 */
	private String getId() {
		return Integer.toHexString(this.hashCode());
	}

	/**
	 * The Connection impl does not support abort
	 */
	@Override
	public void abort() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public InputStream getStream(OmniRequest request, int filePos) throws OmniException {

		// Syntax errors and any other failure while building the URI are both wrapped in
		// OmniException.
		URI __uri = null;
		try {
			__uri = new URI(request.getScheme() + request.getResource());
		} catch (URISyntaxException e) {
			if (logging) {
				WarpConnection.Log.d(TAG, getId(), "URISyntaxException: scheme=" + request.getScheme() + ", res="
						+ request.getResource());
			}
			throw new OmniException(e);
		} catch (Exception e) {
			if (logging) {
				WarpConnection.Log.d(TAG, getId(), "unexpected exception: " + e.toString());
			}

			throw new OmniException(e);
		}
		final URI uri = __uri;

		if (logging) {
			WarpConnection.Log.d(TAG, getId(), "uri=" + (uri == null ? "null" : uri.toString()));
		}

		final HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) uri.toURL().openConnection();
		} catch (MalformedURLException e) {
			throw new OmniException(e);
		} catch (IOException e) {
			throw new OmniException(e);
		}

		OmniHttpHeaders headers = request.getHeaders();
		for (String key : headers.keySet()) {
			conn.setRequestProperty(key, headers.get(key));
		}

		// A positive offset asks for the rest of the resource; for example, filePos 1024 sends
		// "bytes=1024-". Zero or a negative value fetches everything.
		if (filePos > 0) {
			conn.setRequestProperty("Range", "bytes=" + filePos + "-");
		}

		// Because gzip is requested, the body is wrapped in GZIPInputStream further down whenever
		// Content-Encoding names gzip.
		conn.setRequestProperty("Accept-Encoding", "gzip");
		// Connect timeout 30 s, read timeout 60 s.
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(60 * 1000);

		try {
			conn.connect();
		} catch (IOException e) {
			throw new OmniNetworkException(e);
		}

		final int respCode;
		try {
			respCode = conn.getResponseCode();
		} catch (IOException e) {
			throw new OmniNetworkException(e);
		}

		final InputStream retStream;

		// Only status 200 continues. Any other status disconnects and throws OmniServerException
		// carrying the code.
		if (respCode == 200) { // accept only 200

			// verify range response if range-get request was sent
			if (filePos > 0) {
				// Content-Range is parsed as a bare integer. A value that fails to parse is logged
				// and leaves -1. A mismatch with filePos only logs a warning, even when logging is
				// off, and the stream is still returned.
				int bytesRemain = -1;
				try {
					String range = conn.getHeaderField("Content-Range");
					if (range != null && range.length() > 0) {
						bytesRemain = Integer.valueOf(range);
					}
				} catch (Exception e) {
					WarpConnection.Log.w(TAG, getId(), "failed to parse Content-Range value: " + e);
				}
				if (bytesRemain != filePos) {
					WarpConnection.Log.w(TAG, getId(), "partial-get failed");
				}
			}

			if (logging) {
				WarpConnection.Log.d(TAG, getId(), WarpConnection.Log.format(respCode, getHeaders(conn), null));
			}
			
			// contains() means any encoding string with "gzip" in it takes the decompressing
			// branch.
			String contentEncodingType = conn.getContentEncoding();
			if(contentEncodingType != null && contentEncodingType.contains("gzip"))
			{
				try {
					if(logging==true)
					{
						WarpConnection.Log.d(TAG,"GZIPInputStream");
					}
					retStream = new GZIPInputStream(conn.getInputStream());
				} catch (IOException e) {
					throw new OmniNetworkException(e);
				}
			}
			else
			{
				try {
					retStream = conn.getInputStream();
				} catch (IOException e) {
					throw new OmniNetworkException(e);
				}
			}
		} else {
			conn.disconnect();
			throw new OmniServerException("status=" + respCode, respCode);
		}
		return retStream;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public InputStream getStream(URL url) throws OmniException {
		// Uses a plain URLConnection with no request headers, timeouts or proxy. Opening failures
		// become OmniException, while connect and read failures become OmniNetworkException. For
		// HTTP, an error status makes getInputStream throw, so it surfaces as
		// OmniNetworkException.
		URLConnection conn;
		InputStream retStream;
		try {
			conn = url.openConnection();
		}
		catch(IOException e){
			throw new OmniException(e);
		}

		try {
			conn.connect();
			retStream = conn.getInputStream();
		} catch (IOException e) {
			throw new OmniNetworkException(e);
		}

		return retStream;
	}
	
	/**
	 * The Connection impl does not support abort
	 */
	@Override
	public boolean isAborted() {
		// Always false; abort() has no effect to report.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public OmniResponse process(OmniRequest request, Class responseClass, WarpHelperBase.QueryType queryType, int supressErrorCode)
			throws OmniException {

		// Caches are used only for QueryType.DEFAULT; every other query type bypasses them.
		final boolean useCache = queryType == WarpHelperBase.QueryType.DEFAULT;

		HttpURLConnection conn;
		URI __uri = null;
		try {
			__uri = new URI(request.getScheme() + request.getResource());
			if (logging) WarpConnection.Log.d("WarpConnection", __uri.toASCIIString());
		} catch (URISyntaxException e) {	
			throw new OmniException(e);
		}
		final URI uri = __uri;
		try {
			// The proxy host and port come from the stored configuration each time proxying is
			// enabled.
			if (NetworkConfigurator.isProxyEnable()) {
				SodaProxy proxy = SodaProxy.fromConfiguration();
				Proxy httpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(),
						proxy.getPort()));
				conn = (HttpURLConnection)uri.toURL().openConnection(httpProxy);
			} else {
				conn = (HttpURLConnection)uri.toURL().openConnection();
			}
		} 
		catch(MalformedURLException e) {
			throw new OmniException(e);
		}
		catch(IOException e) {
			throw new OmniException(e);
		}
		conn.setDoInput(true); // Always when receiving info
		// setUseCaches applies to this connection only.
		conn.setUseCaches(useCache);

		// The operation's string form becomes the HTTP method, and an unrecognised method raises
		// ProtocolException, wrapped as OmniException.
		final OmniRequest.HttpOperation ops = request.getOperation();
		try {
			conn.setRequestMethod(ops.toString());
		} catch (ProtocolException e) {
			throw new OmniException(e);
		}
		// Need to have an output stream for POST and PUT
		conn.setDoOutput((ops == OmniRequest.HttpOperation.POST) || (ops == OmniRequest.HttpOperation.PUT));
		OmniHttpHeaders headers = request.getHeaders();
		for (String key : headers.keySet()) {
			conn.setRequestProperty(key, headers.get(key));
		}
		conn.setRequestProperty("Accept-Encoding", "gzip");
		// Connect timeout 30 s; the read timeout is doubled to 60 s.
		int timeout = 30 * 1000;
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout * 2);

		try {
			conn.connect();
		} catch (IOException e) {
			throw new OmniNetworkException(e);
		}

		// The output stream is opened for POST and PUT even when the payload is null or empty, in
		// which case nothing is written before it is closed.
		if ((ops == OmniRequest.HttpOperation.POST) || (ops == OmniRequest.HttpOperation.PUT)) {
			OutputStream oStream = null;
			OutputStreamWriter writer = null;
			try {
				oStream = conn.getOutputStream();
				writer = new OutputStreamWriter(oStream, "UTF-8");
				String payload = request.getPayload();
				if (payload != null && payload.length() > 0) {
					writer.write(payload);
					if (logging) {
						WarpConnection.Log.d("WarpConnection", payload);
					}
				}
			} catch (IOException e) {
				throw new OmniNetworkException(e);
			} finally {
				// Closing the writer also closes the underlying stream, so only the outermost
				// existing object is closed, and close errors are ignored.
				if (writer != null)	{
					try {
						writer.close();
					} catch (IOException e) {
						// quiet
					}
				}
				else if (oStream != null) {
					try {
						oStream.close();
					} catch (IOException e) {
						// quiet
					}
				}
			}
		}

		final int respCode;
		try {
			// The status is read only after the body has been written and closed.
			respCode = conn.getResponseCode();
		} catch (IOException e) {
			throw new OmniNetworkException(e);
		}

		// 200, 201 and 204 count as success; a 204 with no body yields an empty string.
		if ((respCode == 200) || (respCode == 204)  || (respCode == 201)) {
			OmniHttpHeaders respHeaders = getHeaders(conn);
			String contenType = respHeaders.get("Content-Type");
			// the response is decoded as UTF-8 unless Content-Type names a charset
			String charset="UTF-8";
			if ((contenType != null) && (contenType.length() > 0))
			{
				// Only the exact "; charset=" spelling is recognised. For example,
				// "application/json; charset=ISO-8859-1; q=x" becomes "ISO-8859-1" after cutting
				// at the next ';'. An unsupported name makes InputStreamReader throw an
				// IOException, reported as OmniNetworkException.
				int startIndex = contenType.indexOf("; charset=");
				if(startIndex != -1)
				{
					String substr =	contenType.substring(startIndex+"; charset=".length());
					int endIndex = substr.indexOf(';');
					if(endIndex != -1)
					{
						substr =	substr.substring(0,endIndex);
					}
					charset = substr;
				}
			}	
			if(logging)
				WarpConnection.Log.d(TAG, "charset="+(charset == null ? "null" : charset));

			InputStream input = null;
			InputStreamReader inputReader = null;
			BufferedReader reader = null;
			GZIPInputStream gZipInput =null;
			StringBuilder sBuilder = new StringBuilder();
			final String json;
			try {
				String contentEncodingType = conn.getContentEncoding();
				
				input = conn.getInputStream();
				if(contentEncodingType != null && contentEncodingType.contains("gzip"))
				{
					if(logging==true)
					{
						WarpConnection.Log.d(TAG,"GZIPInputStream");
					}
					gZipInput = new GZIPInputStream(input);
					inputReader = new InputStreamReader(gZipInput, charset);
				}
				else
				{
					inputReader = new InputStreamReader(input, charset);
				}
				reader = new BufferedReader(inputReader);
				String line = null;
				// readLine drops line terminators, so lines are joined with no separator between
				// them.
				while ((line = reader.readLine()) != null) {
					sBuilder.append(line);
				}
			}
			catch (IOException e) {
				throw new OmniNetworkException(e);
			}
			finally {
				// Only the outermost wrapper that was created gets closed, which also closes the
				// streams beneath it.
				if (reader != null) {
					try {
						reader.close();
					}
					catch (IOException e) {
						// quiet
					}
				}
				else if (inputReader != null) {
					try {
						inputReader.close();
					}
					catch (IOException e) {
						// quiet
					}
				}
				else if(gZipInput !=null) {
					try {
						gZipInput.close();
					}
					catch (IOException e) {
						// quiet
					}
				}
				else if(input !=null) {
					try {
						input.close();
					}
					catch (IOException e) {
						// quiet
					}
				}
			}
			json = sBuilder.toString();

			if (logging) {
				WarpConnection.Log.d(TAG, getId(), WarpConnection.Log.format(respCode, respHeaders, json));
			}

			OmniResponse responseObject;
			try {
				// Needs an accessible no-argument constructor. Reflection failures and a class
				// that is not an OmniResponse, since the cast is inside the try, become
				// OmniException.
				responseObject = (OmniResponse) responseClass.newInstance();
			} catch (Exception e) {
				throw new OmniException(e);
			}

			// The response object receives the status code, the joined body text and the flattened
			// headers.
			responseObject.parse(respCode, json, respHeaders);

			return responseObject;
		} else {
			// The connection is released before the error is raised, so callers get no body for
			// failed statuses.
			conn.disconnect();
			throw new OmniServerException("status=" + respCode, respCode);
		}
	}

	@Override
	public void reset() {
	}

	/**
	 * Logging helper for WarpConnection.
	 */
	static class Log extends WarpLog {

		/**
		 * The private constructor stops instantiation; the class is used here only through static
		 * calls inherited from WarpLog.
		 */
		private Log() {
		}
	}
}
