package com.draratro.snei.mu.phone.infinity.viewitem;

import android.graphics.Bitmap;

import com.draratro.snei.mu.nutil.Logger;

/**
 * Reference counted holder of a bitmap.
 */
public class RefBitmap {
    private Bitmap bitmap;
    /**
     * refCount starts at 0, not 1. Every release() needs a prior retain(); a release with no
     * retain recycles the bitmap at once.
     */
    private int refCount;

    /**
     * constructor.
     * @param bitmap target bitmap
     */
    public RefBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("[RefBitmap]bitmap is null");
        }
        this.bitmap = bitmap;
        Logger.debug("[RefBitmap] target bitmap:" + this.bitmap);
        resetRefCount();
    }

    private synchronized void resetRefCount() {
        refCount = 0;
    }

    /**
     * retain RefBitmap.
     * this method increment reference count.
     */
    public synchronized void retain() {
        refCount++;
    }

    /**
     * return target bitmap.
     * @return bitmap
     */
    public synchronized Bitmap getBitmap() {
        return bitmap;
    }
    /**
     * release RefBitmap.
     * this method decrement reference count.
     * if reference count is more than zero, nothing to do.
     * if reference count is zero or minus values, recycle bitmap, if not already recycled.
     */
    public synchronized void release() {
        refCount--;
        // At zero or below, the bitmap is recycled and dropped, and getBitmap returns null from
        // then on. Further releases only decrement. A retain after this does not restore the
        // bitmap.
        if (refCount <= 0) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                Logger.debug("[RefBitmap] recycled bitmap:" + bitmap);
                this.bitmap = null;
            }
        }
    }

    /**
     * report whether bitmap recycled or not.
     * @return true if the bitmap recycled, false if the bitmap does not recycled yet.
     */
    public boolean isBitmapRecycled() {
        // Not synchronized. A null bitmap counts as recycled.
        final Bitmap current = bitmap;
        return (current != null) ? current.isRecycled() : true;
    }
}
