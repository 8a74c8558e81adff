/*
 * Formats and parses the timestamps used in request and response JSON, and supplies a current time
 * from a pluggable TimeHelper. Both formats run in GMT. format always writes the first form, with
 * a literal 'Z', while parse tries both forms in order. Without a helper, the current time is 0
 * and the current date is null.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class OmniDateUtil {

	private static TimeHelper sTime;
	
	private final static DateFormat[] dateFormats = {
		new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
		new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
	};
	
	public static interface TimeHelper {
		public long getCurrentTime();
	};
	
	/**
	 * All formats work in GMT. DateFormat is not thread-safe, so the
	 * formatting and parsing methods are synchronized.
	 */
	static {
		for (DateFormat it : dateFormats) {
			it.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
	}
	
	public static long getCurrentTime() {
		if (sTime == null) {
			return 0;
		}
		return sTime.getCurrentTime();
	}
	
	public static Date getCurrentDate() {
		long time = getCurrentTime();
		// A time of 0 or below, including the case where no helper is set, is treated as unknown.
		if (time <= 0) {
			return null;
		}
		return new Date(time);
	}
	
	public static synchronized String format(Date value) {
		if (value != null) {
			return dateFormats[0].format(value);
		}
		// A null date formats the system clock, not the TimeHelper time.
		return dateFormats[0].format(new Date());
	}
	
	public static synchronized Date parse(String value) throws OmniException {
		ParseException err = null;
		// An offset written "+09:00" is read as "+0900", the only form the Z pattern takes.
		value = value.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
		// The formats are tried in order; if none succeeds, the last ParseException is the one
		// wrapped.
		for (DateFormat it : dateFormats) {
			try {
				return it.parse(value);
			} catch (ParseException e) {
				err = e;
			}
		}
		throw new OmniException(err);
	}
	
	/**
	 * This lenient form is the one the bind methods use: any parse failure yields def.
	 */
	public static Date parse(String value, Date def) {
		try {
			return parse(value);
		} catch (OmniException e) {
			return def;
		}
	}
	
	public static void setTimeHelper(TimeHelper tick) {
		sTime = tick;
	}
}
