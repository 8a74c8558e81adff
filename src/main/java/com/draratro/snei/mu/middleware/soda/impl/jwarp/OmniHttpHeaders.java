/*
 * Holds HTTP header name/value pairs in a hash map and offers their names in sorted order.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OmniHttpHeaders {
	public static String KeyExpires = "Expires";
	
	protected Map headers = new HashMap();
	/**
	 * Sorted view of the header names, built lazily; add and clear reset it to null so the next
	 * keySet call rebuilds it from the map.
	 */
	private Set<String> keys = null;

	public void add(String name, String value) {
		headers.put(name, value);
		keys = null;
	}

	public void clear() {
		headers.clear();
		keys = null;
	}

	public String get(String name) {
		return (String) headers.get(name);
	}

	public Set<String> keySet() {
		if( keys == null ) {
			keys = new TreeSet<String>(headers.keySet());
		}
		return keys;
	}

	public int size() {
		return headers.size();
	}
}
