/*
 * Static logging facade that forwards tagged messages at five levels to a single IWriter, and
 * formats HTTP requests and responses as multi-line text. The writer is created once, in the
 * static initializer, from WarpBuild.DefaultLogWriterClass. If that fails, it stays null and every
 * logging call does nothing. The three-argument variants put the title in parentheses before the
 * detail. ENABLE only exposes the build switch; the logging methods here never consult it.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniHttpHeaders;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRequest;


public class WarpLog {
	private static final String NL = "\n";
	/**
	 * Not a compile-time constant, so it takes WarpBuild.ENABLE_LOGGING's value when this class
	 * initializes; later changes to that field are not seen here.
	 */
	public static final boolean ENABLE = WarpBuild.ENABLE_LOGGING;
	private static WarpLog.IWriter sWriter = null;
	static {
		try {
			// Instantiation errors are swallowed, leaving sWriter null so that logging becomes a
			// no-op.
			sWriter = (WarpLog.IWriter)WarpBuild.DefaultLogWriterClass.newInstance();
		} catch(InstantiationException e) {
			//HAS NO DEFAULT CTOR
		} catch(IllegalAccessException e) {
			//NOT ACCESIBLE
		}
	}

	/**
	 *
	 * @param detail
	 *            Detail message to pretty print.
	 */
	public static void d(String tag, String detail) {
		if (sWriter != null) {
			sWriter.d(tag, detail);
		}
	}

	public static void d(String tag, String title, String detail) {
		// Example: d("T", "req", "ok") passes the detail "(req)ok" to the two-argument d.
		d(tag, "(" + title + ")" + detail);
	}

	public static void e(String tag, String detail) {
		if (sWriter != null) {
			sWriter.e(tag, detail);
		}
	}

	public static void e(String tag, String title, String detail) {
		e(tag, "(" + title + ")" + detail);
	}

	/**
	 * Return a pretty string for a HTTP response.
	 *
	 * @param http_status
	 *            HTTP Status code.
	 * @param headers
	 *            HTTP headers.
	 * @param data
	 *            Response data.
	 * @return the formatted response
	 */
	public static String format(int http_status, OmniHttpHeaders headers,
			String data) {
		// headers must not be null. Entries are listed in keySet order, and the payload line is
		// left out when data is null or empty.
		StringBuilder sb = new StringBuilder(256);
		sb.append("RESPONSE [").append(NL);
		sb.append("  Status: ").append(http_status).append(NL);
		sb.append("  Headers (").append(headers.size()).append("): [")
				.append(NL);
		for (String key : headers.keySet()) {
			sb.append("    ").append(key).append(": ").append(headers.get(key))
					.append(NL);
		}
		sb.append("  ]").append(NL);
		if ((data != null) && (data.length() > 0)) {
			sb.append("  Payload: ").append(data).append(NL);
		}
		sb.append("]").append(NL);
		return sb.toString();
	}

	/**
	 * Return a pretty string for a HTTP request.
	 *
	 * @param r
	 *            OmniRequest
	 * @return the formatted request
	 */
	public static String format(OmniRequest r) {
		OmniHttpHeaders headers = r.getHeaders();
		String payload = r.getPayload();

		StringBuilder sb = new StringBuilder(256);
		sb.append("REQUEST [").append(NL);
		sb.append("  Operation: ").append(r.getOperation()).append(NL);
		// After "Url:", scheme and resource are joined directly, with no separator added between
		// them.
		sb.append("  Url:").append(r.getScheme()).append(r.getResource()).append(NL);
		sb.append("  Headers (").append(headers.size()).append("): [")
				.append(NL);
		for (String key : headers.keySet()) {
			sb.append("  ").append(key).append(": ").append(headers.get(key))
					.append(NL);
		}
		sb.append("  ]").append(NL);
		// As in the response formatter, an empty or null payload produces no Payload line.
		if ((payload != null) && (payload.length() > 0)) {
			sb.append("  Payload: ").append(payload).append(NL);
		}
		sb.append("]").append(NL);
		return sb.toString();
	}


	public static void i(String tag, String detail) {
		if (sWriter != null) {
			sWriter.i(tag, detail);
		}
	}

	public static void i(String tag, String title, String detail) {
		i(tag, "(" + title + ")" + detail);
	}

	public static void v(String tag, String detail) {
		if (sWriter != null) {
			sWriter.v(tag, detail);
		}
	}

	public static void v(String tag, String title, String detail) {
		v(tag, "(" + title + ")" + detail);
	}

	public static void w(String tag, String detail) {
		if (sWriter != null) {
			sWriter.w(tag, detail);
		}
	}

	public static void w(String tag, String title, String detail) {
		w(tag, "(" + title + ")" + detail);
	}

	/**
	 * Implemented by the class named in WarpBuild.DefaultLogWriterClass. It needs an accessible
	 * no-argument constructor, because it is created through newInstance.
	 */
	public interface IWriter {
		public void d(String tag, String detail);
		public void e(String tag, String detail);
		public void i(String tag, String detail);
		public void v(String tag, String detail);
		public void w(String tag, String detail);
	}

	/**
	 * Each message ends in ". " so that further detail can be appended directly after it.
	 */
	public static class Msg {
		public static final String MSG_UNSUPPORTED_OPERATION = "unsupported operation. ";

		public static final String MSG_UNSUPPORTED_OBJECT_TYPE_ = "unsupported object type. ";

		public static final String MSG_EMPTY_ASSET_RESPONSE = "empty response. no asset data. ";

		public static final String MSG_CHANNEL_RIGHTS_ALLOW_PLAY_FALSE = "no permission to play this channel. ";

		public static final String MSG_FAILED_TO_GET_TRACK_DD = "failed to get track DD. ";

		public static final String MSG_FAILED_TO_GET_CH_TRACK_DD = "failed to get channel track DD. ";

		public static final String MSG_ABORTED = "aborted. ";
	}
}
