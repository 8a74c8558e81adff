/*
 * Identifies a cache slot by a BrowseType and an AdapterCategory, both compared by reference.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

/**
 * Key for the LruCache
 *
 */
class CacheKey {
    BrowseType adapter;

    AdapterCategory category;

    public CacheKey(BrowseType adapter, AdapterCategory category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public synchronized boolean equals(Object o) {
        boolean rc = false;
        if (o != null) {
            if ((o instanceof CacheKey)) {
                CacheKey ck = (CacheKey)o;
                // Keys match only when both fields are the same objects; two null fields also
                // match.
                if ((this.adapter == ck.adapter) && (this.category == ck.category)) {
                    rc = true;
                }

            }

        }

        return rc;
    }

    @Override
    public synchronized int hashCode() {

        int rc = 0;
        // A key with either field null hashes to 0, while equals still compares both fields.
        if ((this.adapter != null) && (this.category != null)) {
            rc = this.adapter.hashCode() + this.category.hashCode();
        }

        return rc;
    }
}
