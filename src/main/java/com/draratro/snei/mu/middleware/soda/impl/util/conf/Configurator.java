/*
 * Holds a single process-wide store of string settings keyed as "group.key", with typed getters
 * and setters layered over it and per-group change listeners. Setters write the store and then,
 * unless told not to, call every listener registered for that group. Blobs are stored as base16
 * text and numbers and booleans as their decimal or "true"/"false" strings. setInitialValues is
 * meant to run before any access and logs a warning otherwise.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.conf;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniAlgorithms;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class Configurator {
	private static final String TAGM = LogEx.modules.UTIL.name();
	private static final String TAGC = Configurator.class.getSimpleName();
	
	/**
	 * prop holds the values, listeners maps a group name to a set of OnUpdateListener, and used
	 * records whether any read or write has happened.
	 */
	private static Properties prop;
	private static HashMap listeners;
	private static boolean used;
	
	static {
		prop = new Properties();
		listeners = new HashMap();
		used = false;
	}
	
	public static void addListener(String group, OnUpdateListener listener) {
		synchronized (listeners) {
			// Listeners are kept in a set, so adding the same listener twice to one group has no
			// effect.
			Set ls = (Set) listeners.get(group);
			if (ls == null) {
				ls = new HashSet();
				ls.add(listener);
				listeners.put(group, ls);
			} else {
				ls.add(listener);
			}
		}
	}
	
	public static boolean contains(String group, String key) {
		synchronized (Configurator.class) {
			// Any read marks the store as used, which setInitialValues reports on later.
			used = true;
		}
		synchronized (prop) {
			return prop.containsKey(group + "." + key);
		}
	}
	
	public static void delete(String group, String key) {
		set(group, key, null, true);
	}
	
	public static byte[] getBlob(String group, String key) {
		String str = getString(group, key);
		return str == null ? null : OmniAlgorithms.base16decode(str);
	}
	
	public static byte[] getBlob(String group, String key, byte[] defaultVal) {
		byte[] ret = getBlob(group, key);
		return ret != null ? ret : defaultVal;
	}
	
	public static boolean getBoolean(String group, String key) {
		return getBoolean(group, key, false);
	}
	
	public static boolean getBoolean(String group, String key,
			boolean defaultVal) {
		String str = getString(group, key);
		// Boolean.valueOf yields true only for "true" in any case; any other stored text reads as
		// false.
		return str != null ? Boolean.valueOf(str).booleanValue() : defaultVal;
	}
	
	public static int getInt(String group, String key) {
		String NaN = getString(group, key);
		// With no stored value, or with text that is not a number, this throws
		// NumberFormatException; the overload with a default returns the default instead.
		return Integer.valueOf(NaN).intValue();
	}
	
	public static int getInt(String group, String key, int defaultVal) {
		try {
			String str = getString(group, key);
			return str != null ? Integer.valueOf(str).intValue() : defaultVal;
		} catch(NumberFormatException e) {
			return defaultVal;
		}
	}
	
	public static long getLong(String group, String key) {
		String NaN = getString(group, key);
		return Long.valueOf(NaN).longValue();
	}
	
	public static long getLong(String group, String key, long defaultVal) {
		try {
			String str = getString(group, key);
			return str != null ? Long.valueOf(str).longValue() : defaultVal;
		} catch(NumberFormatException e) {
			return defaultVal;
		}
	}
	
	public static String getString(String group, String key) {
		synchronized (Configurator.class) {
			used = true;
		}
		synchronized (prop) {
			return prop.getProperty(group + "." + key);
		}
	}
	
	public static String getString(String group, String key, String defaultVal) {
		synchronized (Configurator.class) {
			used = true;
		}
		synchronized (prop) {
			return prop.getProperty(group + "." + key, defaultVal);
		}
	}
	
	public static void removeListener(OnUpdateListener listener) {
		synchronized (listeners) {
			// Removes the listener from every group it was added to and drops groups whose sets
			// become empty, using the iterator so the map is not changed during iteration.
			Iterator keys = listeners.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				Set ls = (Set) listeners.get(key);
				if (ls.contains(listener)) {
					ls.remove(listener);
					if (ls.isEmpty()) {
						keys.remove();
					}
				}
			}
		}
	}
	
	public static void set(String group, String key, int val) {
		set(group, key, Integer.toString(val));
	}
	
	public static void set(String group, String key, long val) {
		set(group, key, Long.toString(val));
	}
	
	public static void set(String group, String key, String val) {
		set(group, key, val, true);
	}
	
	public static void set(String group, String key, String val, boolean notify) {
		synchronized (Configurator.class) {
			used = true;
		}
		synchronized (prop) {
			String fullKey = group + "." + key;
			// A null value removes the key, which is how delete works.
			if (val != null) {
				prop.setProperty(fullKey, val);
			} else {
				prop.remove(fullKey);
			}
		}
		if (notify) {
			// Listeners run on the caller's thread while the listeners lock is held but the store
			// lock is not, so a listener can read the new value.
			synchronized (listeners) {
				Set ls = (Set) listeners.get(group);
				if (ls != null) {
					Iterator itr = ls.iterator();
					while (itr.hasNext()) {
						OnUpdateListener l = (OnUpdateListener) itr.next();
						l.onUpdate(group, key);
					}
				}
			}
		}
	}
	
	public static void set(String group, String key, boolean val) {
		set(group, key, String.valueOf(val));
	}
	
	public static void set(String group, String key, byte[] val) {
		set(group, key, OmniAlgorithms.base16encode(val));
	}
	
	public static void setInitialValues(Map values) {
		LogEx.d(TAGM, TAGC, "setInitialValues() called.");
		synchronized (Configurator.class) {
			// Values set earlier are still overwritten, because this only warns.
			if (used) {
				LogEx.w(TAGM, TAGC,
						"Configurator is used before setting initial values.");
			}
		}
		Iterator itr = values.keySet().iterator();
		while (itr.hasNext()) {
			String key = (String) itr.next();
			// Keys here are already in full "group.key" form, and values must be Strings or the
			// cast fails.
			prop.setProperty(key, (String) values.get(key));
		}
	}
	
	public interface OnUpdateListener {
		void onUpdate(String group, String key);
	}
}
