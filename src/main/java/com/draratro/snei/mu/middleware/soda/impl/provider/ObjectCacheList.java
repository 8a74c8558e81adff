package com.draratro.snei.mu.middleware.soda.impl.provider;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 
 * Object cache lists
 *
 */

public class ObjectCacheList extends LinkedHashMap{
    // Cached keys
    protected LinkedList cachedKey = new LinkedList();
    protected int maxCount;

    // Constructor
    public ObjectCacheList(int _maxCount) {
	maxCount = _maxCount;
    }

    // Max count acquisition
    protected int getMaxCount() {
	return maxCount;
    }

    // Evict the eldest entry once the maximum count is exceeded
    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
	// Runs after each put. With maxCount 100 the 101st key evicts the earliest; with 0, every
	// entry is dropped at once.
	return size() > maxCount;
    }
}
