/*
 * Keeps a process-wide clock that can be pinned to a trusted time and then advanced by elapsed
 * realtime, and provides GMT formatting and parsing helpers. setTrustedTime records the trusted
 * value with the elapsed-realtime reading taken at that moment. getCurrentTime and getCurrentDate
 * extend that pair until it is set again. TimeCollector separately gathers candidate times by
 * priority level, accepting them only while voting is enabled, and reports the highest-priority
 * one.
 */
package com.draratro.snei.mu.middleware.soda.impl.util;

import android.os.SystemClock;

import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoLoader;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoOperations;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TimeUtils {
	private static final String TAGM = LogEx.modules.UTIL.name();
	private static final String TAGC = TimeUtils.class.getSimpleName();
	
	/**
	 * Trusted time in milliseconds paired with mStartTime, the elapsed-realtime reading taken when
	 * it was set; 0 means not yet set.
	 */
	private static long mTrustedTime = 0;
	private static long mStartTime = 0;
	
	private static String ExpireDateformat = "EEE, dd MMM yyyy HH:mm:ss z"; 
	
	//format : Thu, 1 Jan 1970 00:00:00 GMT
	public static String formatGMTTime(long mills){
    	return formatTime(mills, TimeZone.getTimeZone("GMT") );
    }
	
	public static String formatTime(long time, TimeZone tz) {    
        DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
        df.setTimeZone(tz);
        return df.format(new Date(time));
    }    
	
	public synchronized static Date getCurrentDate() {
		// Without a trusted time there is no date to report, so callers must handle null here.
		if(mTrustedTime <= 0) {
			return null;
		}else {
			// Example: trusted time 1,000,000 set at elapsed 5,000, queried at elapsed 8,000,
			// gives 1,003,000.
			long current = SystemClock.elapsedRealtime() - mStartTime + mTrustedTime;
			Date d = new Date(current);
			return d;
		}
	}
	
	public synchronized static long getCurrentTime(){
		if(mTrustedTime <= 0) {
			// Falls back to the device wall clock until a trusted time has been set.
			return System.currentTimeMillis();
		}else {
			return SystemClock.elapsedRealtime() - mStartTime + mTrustedTime;
		}
	}
	
	//format : Thu, 01 Jan 1970 00:00:00 GMT
	private static DateFormat getExpireDateFormat() {
		DateFormat format = new SimpleDateFormat(ExpireDateformat, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format;
	}
	
	public static String getExpireDateString(long mills){
    	return getExpireDateFormat().format(new Date(mills));
    }
	
	public static long getMsecFromExpireDateFormat(String date) {
		long msec = 0;
		// A null or unparseable string yields 0 rather than an exception.
		if(date != null) {
			try {
				Date dt = getExpireDateFormat().parse(date);
				msec = dt.getTime();
			} catch (ParseException e) { }
		}
		return msec;
	}
	
	public synchronized static boolean isTrustedTimeReady(){
		return mTrustedTime != 0;
	}
	
	public static long parse(String dateStr) {
		// Date.parse throws IllegalArgumentException on text it cannot read, and callers receive
		// that exception.
		return Date.parse(dateStr);
	}
	
	public synchronized static void setTrustedTime(long mills){
		LogEx.d(TAGM, TAGC, "setTrustedTime("+ mills + ") " + formatGMTTime(mills));
		if(VigoLoader.isVigoLoaded()) {
			// The native call is made only when the library is loaded, and its failure is only
			// logged; the Java-side state below is updated either way.
			try { VigoOperations.setTrustedTime(mills);
			} catch (VigoException e) {
				LogEx.w(TAGM, TAGC, "VigoOperations#setTrustedTime() failed.", e);
			}
		} else {
			LogEx.w(TAGM, TAGC, "vigo is not ready.");
		}
		
		// The elapsed reading and the trusted value are stored together under the class lock, so
		// readers never see one without the other.
		mStartTime= SystemClock.elapsedRealtime();
		mTrustedTime = mills;
	}
	
	public static int toNumOfDays(long milliseconds) {
		// Integer division truncates: 172,800,000 ms gives 2 days and 86,399,999 gives 0.
		return (int) (milliseconds / (24 * 60 * 60 * 1000)); // one day of length : 24hours * 60min * 60sec * 1000ms
	}
	
	/**
	 * Collects candidate times keyed by Level, each anchored to elapsed realtime at vote time, and
	 * returns the one with the highest-priority level.
	 */
	public static class TimeCollector {
		private static final String TAGC = TimeCollector.class.getSimpleName();
		
		private static boolean votable;
		private static final Map<Level, ElapsedTimeBase> times;
		
		static {
			votable = false;
			times = new HashMap<Level, ElapsedTimeBase>();
		}
		
		public static synchronized void clear() {
			times.clear();
		}
		
		// Returns the time voted with the highest level; 0 if no vote was taken.
		public static synchronized long getTime() {
			ElapsedTimeBase ret = null;
			int lv = Integer.MAX_VALUE;
			for (Map.Entry<Level, ElapsedTimeBase> e : times.entrySet()) {
				Level l = e.getKey();
				// Lower ordinal means higher priority, so HIGH (0) beats MIDDLE and LOW whenever
				// it has a vote.
				if (l.ordinal() < lv) {
					lv = l.ordinal();
					ret = e.getValue();
				}
			}
			return ret == null ? 0 : ret.getCurrentTime();
		}
		
		public static synchronized boolean isVotable() {
			return votable;
		}
		
		public static synchronized void setVotable(boolean votable) {
			TimeCollector.votable = votable;
		}
		
		public static synchronized void vote(Level level, long baseTime) {
			if (isVotable()) {
				// Votes are dropped while not votable; a new vote at the same level replaces the
				// earlier one.
				times.put(level, new ElapsedTimeBase(baseTime));
			}
		}
		
		public static void vote(Level level, String baseTime) {
			// Only positive parsed times are voted, so a parse result of 0 or a negative value is
			// ignored.
			long base = TimeUtils.parse(baseTime);
			if (base > 0) {
				vote(level, base);
			}
		}
		
		public enum Level {
			HIGH,
			MIDDLE,
			LOW
		}
	}
}
