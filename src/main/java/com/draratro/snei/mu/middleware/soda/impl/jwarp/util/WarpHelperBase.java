/*
 * Base for helpers that send OmniRequest objects through a pluggable IConnection and return typed
 * OmniResponse objects. Each instance creates its own connection when it is constructed, and
 * abort, isAborted and reset delegate to that connection. When an accept language is set, it is
 * stamped onto each request as the locale before the request is sent. processRequest and
 * processRequestOfType both lead to processRequestWithExpiry, with the cache lifetime taken from
 * the QueryType.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.io.InputStream;
import java.net.URL;

public class WarpHelperBase {

	protected static final boolean logEnabled = WarpLog.ENABLE;

	/**
	 * This initializer runs for each new instance, so changing the gzip flag affects only helpers
	 * built afterwards. If create returns null, every method that delegates to mConn throws
	 * NullPointerException.
	 */
	private WarpHelperBase.IConnection mConn = create();
	private String mLang = null;

	/**
	 * Static, so the flag is shared by every instance.
	 */
	private static boolean use_gzip_compression = false;

	protected WarpHelperBase(String lang) {
		mLang = lang;
	}
	public static void DisableGZipCompression () {
		use_gzip_compression = false;
	}
	public static void EnableGZipCompression () {
		use_gzip_compression = true;
	}

	/**
	 * Picks the gzip or the default connection class by the flag's current value. If that class
	 * cannot be instantiated, the exception is swallowed and null is returned.
	 */
	private static WarpHelperBase.IConnection create() {
		WarpHelperBase.IConnection conn = null;
		try {
			if (  use_gzip_compression ) {
				conn = (WarpHelperBase.IConnection)WarpBuild.GzipConnectionClass.newInstance();
			} else {
				conn = (WarpHelperBase.IConnection)WarpBuild.DefaultConnectionClass.newInstance();
			}
		} catch(InstantiationException e) {
			//HAS NO DEFAULT CTOR
		} catch(IllegalAccessException e) {
			//NOT ACCESIBLE
		}
		return conn;
	}

	/**
	 * Aborts any request.
	 */
	public void abort() {
		mConn.abort();
	}

	/**
	 * Returns the current accept language identifier.
	 *
	 * @return Language identifier
	 */
	public String getAcceptLanguage() {
		return mLang;
	}

	/**
	 * @return
	 * whether or not the connection is in the aborted state
	 */
	public boolean isAborted() {
		return mConn.isAborted();
	}

	/**
	 * Resets the state, to a non-aborting state.
	 */
	public void reset()
	{
		mConn.reset();
	}

	protected <T extends OmniResponse> T processRequest(OmniRequest r, Class<T> responseClass) throws OmniException {
		return processRequestOfType(r, responseClass, null);
	}

	protected <T extends OmniResponse> T processRequestOfType(OmniRequest r, Class<T> responseClass, WarpHelperBase.QueryType qt) throws OmniException {
		// A null qt gives a lifetime of 0 seconds; otherwise the type's default is used, 0 for
		// DEFAULT and 1 for CUSTOMER.
		int ttlSecs = (qt == null) ? 0 : qt.getDefaultExpiresSecs();
		return processRequestWithExpiry(r, responseClass, qt, ttlSecs);
	}



	/**
	 * Applies the same locale step as processRequestWithExpiry, but returns the raw response
	 * stream instead of a parsed response.
	 */
	protected InputStream getRequestStream(OmniRequest r, int expireSecs) throws OmniException
	{
		if (mLang != null) {
			r.setLocale(mLang);
		}
		return mConn.getStream(r, expireSecs);
	}
	protected InputStream getUrlStream(URL url) throws OmniException
	{
		return mConn.getStream(url);
	}

	protected <T extends OmniResponse> T processRequestWithExpiry(OmniRequest r, Class<T> responseClass, WarpHelperBase.QueryType qt, int ttlSecs) throws OmniException
	{
		if (mLang != null) {
			r.setLocale(mLang);
		}
		// cast throws ClassCastException if the connection returns a response of another class.
		return responseClass.cast(mConn.process(r, responseClass, qt, ttlSecs));
	}
	/**
	 * set the accept language identifier.
	 *
	 * @param language: Language identifier
	 */
	public void setAcceptLanguage(String language) {
		mLang = language;
	}

	public interface IConnection {

		public abstract void abort();

		public abstract boolean isAborted();

		public abstract void reset();

		public abstract OmniResponse process(OmniRequest request, Class responseClass,
				WarpHelperBase.QueryType type, int expiresSecs) throws OmniException;

		public abstract InputStream getStream(OmniRequest request, int expiresSecs)
				throws OmniException;

		public abstract InputStream getStream(URL url) throws OmniException;
	}

	public static class Log  extends WarpLog {

		protected Log() {
		}

	}

	/**
	 * Each constant carries the default cache lifetime in seconds that processRequestOfType passes
	 * on.
	 */
	public enum QueryType {
		DEFAULT		(0), 
		CUSTOMER	(1);

		private final int mDefaultExpiresSecs;

		QueryType(int defaultExpiresSecs) { 
			mDefaultExpiresSecs = defaultExpiresSecs; }
		public int getDefaultExpiresSecs() { 
			return mDefaultExpiresSecs; 
		}
	}
}
