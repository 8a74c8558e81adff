/*
 * Keeps decoded images in memory under a byte budget, weighing each entry by its bitmap's pixel
 * bytes and logging each time an entry leaves the cache.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.util.LruCache;

import com.draratro.snei.mu.nutil.Logger;

class BitmapLruCache extends LruCache<ImageCacheKey, CachedImage> {

    final ImageCache owner;

    /**
     * maxSize is a byte count, because sizeOf returns bytes for every entry.
     */
    public BitmapLruCache(ImageCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(ImageCacheKey key, CachedImage value) {
        // An entry with no image or no bitmap weighs 0, so placeholder entries use none of the
        // budget.
        int size = 0;
        if (value != null && value.getBitmap() != null) {
            // getByteCount exists only from API 12, so older devices compute the same value: a
            // 100x100 ARGB_8888 bitmap gives 400 row bytes times 100 rows, which is 40000.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
                size = value.getBitmap().getRowBytes() * value.getBitmap().getHeight();
            }
            else {
                size = value.getBitmap().getByteCount();
            }
        }
        return size;
    }

    @Override
    protected void entryRemoved(
        boolean evicted, ImageCacheKey key, CachedImage oldValue, CachedImage newValue) {
        // LruCache calls this on eviction and also when an entry is replaced or removed, so the
        // log appears in every case.
        Logger.error("##CACHE##", "Evicted Bitmap");
        if (oldValue.getBitmap() != null) {
        }
    }
}
