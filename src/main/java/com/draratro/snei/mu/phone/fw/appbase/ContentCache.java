package com.draratro.snei.mu.phone.fw.appbase;

import android.app.Application;
import android.util.LruCache;
import android.util.SparseArray;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterFactoryBase;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

/**
 * Content cache (singleton)
 *
 */
public class ContentCache {

    /**
     * Single shared instance, created lazily by getInstance under the class lock.
     */
    private static ContentCache instance = null;
    private LruCache<CacheKey, CacheEntry> cache = null;

    /**
     * Constructor.
     */
    private ContentCache(Application context) {
        super();
        // LruCache counts entries unless sizeOf is overridden, so this caps the cache at 1048576
        // entries, not bytes.
        int meminfo = 1048576;
        this.cache = new LruCache<CacheKey, CacheEntry>(meminfo);
    }

    /**
     * Return the ContentCache instance
     *
     * @param context Application context
     * @return the ContentCache object
     */
    public static synchronized ContentCache getInstance(Application context) {

        // Only the first call creates the instance. Later calls ignore the argument and return
        // that same object.
        if (instance == null) {
            instance = new ContentCache(context);
        }

        return instance;

    }

    /**
     * Retrieve cached data/content
     *
     * @param adapter The adapter used to fetch the content
     * @param category The adapter category
     * @return data The cached content or null if no content is cached.
     */
    public synchronized SparseArray getCachedData(BrowseType adapter, AdapterCategory category) {

        final CacheKey cacheKey = new CacheKey(adapter, category);

        CacheEntry c = cache.get(cacheKey);

        SparseArray cachedData = null;
        if (c != null) {
            final long now = System.currentTimeMillis();
            // Expiry is per category, and every category read here needs an entry in
            // categoryExpiry; a missing one makes the unboxing throw.
            final long cacheExpiryTime = ((Long)AdapterFactoryBase.categoryExpiry.get(category)).longValue();
            // Example: an entry stored at 1000 with an expiry of 60000 ms is served up to 61000
            // and removed on the first read after that.
            if (now > c.timestamp + cacheExpiryTime) {
                /* This cache entry has expired */
                Logger.debug("##CACHE## This cache expired: " + "timestamp: " + c.timestamp
                        + " expirytime: " + cacheExpiryTime + " currenttime: " + now
                        + " Adapter: " + adapter + " Adapter category: " + category);
                // Expired entries are removed only when read through this method; getCacheEntry
                // returns them regardless of age.
                cache.remove(cacheKey);
            } else {
                /* Cache hit. This cache entry is not yet expired. */
                cachedData = c.data;
            }
        }
        return cachedData;
    }

    /**
     * Clear My Library Cache.
     */
    public void clearMyLibraryCache() {
        // Removes the entry of every My Library adapter type and empties its SparseArray, so
        // anyone holding that array sees it cleared too.
        int size = AdapterFactoryBase.cacheableTypes.size();
        if (size > 0 && this.cache != null) {
            for (int i = 0; i < size; i++) {
                CacheEntry c = this.cache.remove(new CacheKey(
                        (BrowseType)AdapterFactoryBase.cacheableTypes.get(i),
                        AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY));
                if (c != null) {
                    Logger.debug("##CACHE## - Removing ML cache: " + i);
                    c.data.clear();
                }

            }
        }
    }

    /**
     * Store the given data/content in the cache for the specified category.
     *
     * @param adapterType The adapter type of data/content
     * @param category The adapter category
     * @param obj The data/content to store
     */
	public void putCache(BrowseType adapterType,
			AdapterCategory category, SparseArray obj, int offset) {
        CacheEntry c = new CacheEntry();
        long now = System.currentTimeMillis();
        c.data = obj;
        c.timestamp = now;
        // The offset argument is stored as the total; offset and limit keep their default of -1.
        c.total = offset;
        // Replaces any earlier entry for the same adapter type and category, which also resets its
        // timestamp.
        this.cache.put(new CacheKey(adapterType, category), c);
    }

    /**
     * Unlike getCachedData, this returns the entry without checking expiry.
     */
    public synchronized CacheEntry getCacheEntry(BrowseType adapter, AdapterCategory category) {

        final CacheKey cacheKey = new CacheKey(adapter, category);
        final CacheEntry c = this.cache.get(cacheKey);
        if (c == null) {
            return null;
        }

        return c;
    }

    public void clearPlaylistCaches() {

        if (this.cache != null) {
            // Drops the playlist-related entries of the My Library category.
            CacheEntry c = this.cache.remove(new CacheKey(BrowseType.MYLIB_PLAYLIST,
                    AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY));
            // Clearing the removed array empties it for any adapter still holding the same
            // instance.
            if (c != null) {
                Logger.debug("##CACHE## - Removing PL cache!");
                c.data.clear();
            }
            CacheEntry playlistHomeEntry = this.cache.remove(new CacheKey(BrowseType.PLAYLIST_HOME,
                    AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY));
            if (playlistHomeEntry != null) {
                Logger.debug("##CACHE## - Removing PL cache!");
                playlistHomeEntry.data.clear();
            }
            CacheEntry playlistHomeViewAllEntry = this.cache.remove(new CacheKey(BrowseType.PLAYLIST_HOME_VIEW_ALL,
                    AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY));
            if (playlistHomeViewAllEntry != null) {
                Logger.debug("##CACHE## - Removing PL cache!");
                playlistHomeViewAllEntry.data.clear();
            }
        }

    }

    public void trimCache() {
        if (this.cache != null) {
            // Empties the whole cache but leaves the evicted arrays' contents untouched, unlike
            // the clear methods.
            this.cache.evictAll();
        }

    }

    public synchronized void clearCacheEntry(BrowseType adapter,
            AdapterCategory category) {
        final CacheKey ck = new CacheKey(adapter, category);
        // Removes one entry and clears its array; does nothing when no entry exists.
        final CacheEntry c = this.cache.remove(ck);
        if (c != null) {
            c.data.clear();
        }
    }
}
