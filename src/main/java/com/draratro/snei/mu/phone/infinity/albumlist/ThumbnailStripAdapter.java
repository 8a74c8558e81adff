/*
 * Exposes the thumbnail views already laid out in a container as adapter items, loading each one's
 * small image by its secondary guid when the view is requested. Each child of the container must
 * be a LinearLayout whose first child is an AlbumThumbnailListItem. setContainer has to be called
 * before getCount, getView or recycleImages, which all read the container directly. recycleImages
 * releases the images those views hold.
 */
package com.draratro.snei.mu.phone.infinity.albumlist;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.phone.fw.appbase.ImageLoadingAdapter;
import com.draratro.snei.mu.phone.infinity.viewitem.AlbumThumbnailListItem;

/**
 * Adapter over the thumbnail items held in a container layout.
 */
public class ThumbnailStripAdapter extends ImageLoadingAdapter {

    /**
     * The view container which contains image view items
     */
    private LinearLayout container;

    /**
     * Clears both drawables on each thumbnail before recycling its bitmap, and skips bitmaps that
     * are already recycled, so repeated calls do not recycle twice.
     */
    public void recycleImages() {

        AlbumThumbnailListItem item;
        for (int i = 0; i < container.getChildCount(); i++) {
            item = (AlbumThumbnailListItem) ((LinearLayout) container
                    .getChildAt(i)).getChildAt(0);
            if (null != item) {
                item.setImageDrawable(null);
                item.setBackgroundDrawable(null);
                if ((item.bitmap != null) && (!item.bitmap.isRecycled())) {
                    item.bitmap.recycle();
                }
            }
        }
    }

    /**
     * Sets the container whose children supply the thumbnail items.
     *
     * @param container The container
     */
    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    protected ThumbnailStripAdapter() {
        super(null, null);
    }

    @Override
    public int getCount() {
        return container.getChildCount();
    }

    @Override
    public Object getItem(int position) {
        // Items are just the position boxed as an Integer; the content lives in the view itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumThumbnailListItem itemView = null;
        if (position >= 0 && position < container.getChildCount()) {
            itemView = (AlbumThumbnailListItem) ((LinearLayout) container.getChildAt(position)).getChildAt(0);
            final String guid = itemView.getSecondaryGuid();
            final Bitmap bmp = this.loadImageByType(guid, ResourceHandler.ImageType.SMALL);
            if (bmp != null) {
                itemView.setImage(bmp);
            }
        }
        return itemView;
    }

    @Override
    public void refresh(Object handler) {
    }
}
