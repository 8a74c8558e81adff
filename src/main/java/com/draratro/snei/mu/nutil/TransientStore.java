/*
 * Hands objects between callers through one static map keyed by string. stash stores the value and
 * returns the key. take returns the value and removes it, so a second take, or a take of an
 * unknown key, returns null.
 */
package com.draratro.snei.mu.nutil;

import java.util.HashMap;

public class TransientStore {
	private static HashMap store = new HashMap();
	
	public static Object take(String key) {
		Object value = store.get(key);
		store.remove(key);				
		return value;
	}

	public static String stash(Object value, String key) {
		store.put(key, value);				
		return key;
	}
}
