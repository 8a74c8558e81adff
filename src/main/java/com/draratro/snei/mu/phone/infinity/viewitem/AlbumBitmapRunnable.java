package com.draratro.snei.mu.phone.infinity.viewitem;

/**
 * Applies an item's stored bitmap to the view when run, skipping it if meanwhile cleared or
 * recycled.
 */
class AlbumBitmapRunnable implements Runnable {
    final AlbumThumbnailListItem item;

    AlbumBitmapRunnable(final AlbumThumbnailListItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (item.bitmap != null && !item.bitmap.isRecycled()) {
            item.setImageBitmap(item.bitmap);
        }
    }
}
