/*
 * Holds one cached SparseArray with its store time and its paging fields, which default to -1.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.util.SparseArray;

public class CacheEntry {
    public SparseArray data = null;

    long timestamp = 0;

    public int offset = -1;

    public int limit = -1;

    public int total = -1;
}
