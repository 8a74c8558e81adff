/*
 * Sends app messages to the platform log under one fixed tag. A message is dropped when its
 * priority is below the level from SolsConfig.getLogLevel(), which is read again on every call.
 * Each priority has overloads that add a throwable, prefix the simple class name of a given
 * object, or both.
 */
package com.draratro.snei.mu.nutil;

import android.util.Log;

import com.draratro.snei.mu.nutil.common.config.SolsConfig;

public class Logger {

	private static final String TAG = "QMU_APP";

	public static void verbose(String msg) {
		// Platform priorities rise from VERBOSE through DEBUG, INFO and WARN to ERROR. A message
		// passes when its priority is at or above the configured level: with the level set to
		// INFO, verbose and debug calls are dropped while warn and error pass.
		if (Log.VERBOSE >= SolsConfig.getLogLevel()) {
			Log.v(TAG, msg);
		}
	}

	public static void verbose(String msg, Object o) {
		if (Log.VERBOSE >= SolsConfig.getLogLevel()) {
			// A null object gives an empty prefix, so the text becomes ":" followed by msg.
			// Passing a String as the object gives "String:msg".
			Log.v(TAG, (o != null ? o.getClass().getSimpleName() : "") + ":" + msg);
		}
	}
	

	public static void debug(String msg, Throwable e) {
		if (Log.DEBUG >= SolsConfig.getLogLevel()) {
			// The throwable goes to the platform call, which appends its stack trace to the entry.
			Log.d(TAG, msg, e);
		}
	}

	public static void debug(String msg, Throwable e, Object o) {
		if (Log.DEBUG >= SolsConfig.getLogLevel()) {
			Log.d(TAG, (o != null ? o.getClass().getSimpleName() : "") + ":" + msg,
					e);
		}
	}

	public static void debug(String msg) {
		if (Log.DEBUG >= SolsConfig.getLogLevel()) {
			Log.d(TAG, msg);
		}
	}

	public static void debug(String msg, Object o) {
		if (Log.DEBUG >= SolsConfig.getLogLevel()) {
			Log.d(TAG, (o != null ? o.getClass().getSimpleName() : "") + ":" + msg);
		}
	}

	public static void warn(String msg, Throwable e) {
		if (Log.WARN >= SolsConfig.getLogLevel()) {
			Log.w(TAG, msg, e);
		}
	}

	public static void warn(String msg, Throwable e, Object o) {
		if (Log.WARN >= SolsConfig.getLogLevel()) {
			Log.w(TAG, (o != null ? o.getClass().getSimpleName() : "") + ":" + msg,
					e);
		}
	}

	public static void info(String msg) {
		if (Log.INFO >= SolsConfig.getLogLevel()) {
			Log.i(TAG, msg);
		}
	}

	public static void info(String msg, Object o) {
		if (Log.INFO >= SolsConfig.getLogLevel()) {
			Log.i(TAG, (o != null ? o.getClass().getSimpleName() : "") + ":" + msg);
		}
	}

	public static void error(String msg, Throwable e) {
		if (Log.ERROR >= SolsConfig.getLogLevel()) {
			Log.e(TAG, msg, e);
		}
	}

	public static void error(String msg, Throwable e, Object o) {
		if (Log.ERROR >= SolsConfig.getLogLevel()) {
			Log.e(TAG, (o != null ? o.getClass().getSimpleName() : "") + ":" + msg,
					e);
		}
	}

	public static void warn(String msg) {
		if (Log.WARN >= SolsConfig.getLogLevel()) {
			Log.w(TAG, msg);
		}
	}

	public static void warn(String msg, Object o) {
		if (Log.WARN >= SolsConfig.getLogLevel()) {
			Log.w(TAG, (o != null ? o.getClass().getSimpleName() : "") + ":" + msg);
		}
	}

	public static void error(String msg) {
		if (Log.ERROR >= SolsConfig.getLogLevel()) {
			Log.e(TAG, msg);
		}
	}

	public static void error(String msg, Object o) {
		if (Log.ERROR >= SolsConfig.getLogLevel()) {
			Log.e(TAG, (o != null ? o.getClass().getSimpleName() : "") + ":" + msg);
		}
	}
}
