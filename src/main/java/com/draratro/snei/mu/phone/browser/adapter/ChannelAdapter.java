/*
 * Shows channels in a grid. bindCursor turns each cursor row into a CategoryFlagItem, getView
 * builds or reuses a cell and calls loadImage for its icon, and loadIcon either returns a cached
 * bitmap or starts a background load and returns null so a placeholder is shown in the meantime.
 * Each cell's image carries its list position as a tag. The click listener uses that tag to raise
 * a grid item click, and the long-click listener uses it to play that channel. resetListCount
 * empties the shared image cache.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.CategoryFlagItem;
import com.draratro.snei.mu.phone.fw.appbase.ImageCache;
import com.draratro.snei.mu.phone.fw.appbase.ImageLoadTask;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

import java.util.concurrent.RejectedExecutionException;

public class ChannelAdapter extends AdapterBrowserBase {

    /**
     * Kept as an Application so getView can reach the window service for display metrics.
     */
    Application application2 = null;

    /**
     * Every cell shares both listeners, and each reads the position from the tag that getView puts
     * on the clicked view.
     */
    View.OnClickListener imageClickListener = new ChannelItemClickListener(this);
    View.OnLongClickListener itemLongClickListener = new ChannelItemLongClickListener(this);

    public ChannelAdapter(final Application application, final ResultListener listener) {
        super(application, listener);
        this.application2 = application;
    }

    /**
     * Returns the cached icon for id, or null after queueing an ImageLoadTask that fills the
     * CH_ICON slot for holder at position i; a null result makes loadImage fall back to a
     * placeholder.
     */
    protected Bitmap loadIcon(final String id, final ItemViewHolder holder, final int i) {
        ImageCache cache = getCache();
        Bitmap bmp = cache.peekImage(id, ResourceHandler.ImageType.CHANNELICON_ASSET_MOBILE_MDPI);
        if (null == bmp) {
            ImageLoadTask loadTask = new ImageLoadTask((QriocityMusicApplication) this.application, cache, id, ImageSlot.CH_ICON, i);
            // API levels above 10 use the shared thread pool so several icons can load in
            // parallel; older levels go through plain execute.
            if (Build.VERSION.SDK_INT > 10) {
                try {
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder);
                } catch (RejectedExecutionException e) {
                    // On thread pool overshoot, retry on the serial executor.
                    Logger.debug("##CH_CACHE## Thread pool overshoot! Switching to serial executer.");
                    // A fresh task is built because an AsyncTask instance may be executed only
                    // once; if the serial executor also rejects it, the icon is not loaded this
                    // time.
                    ImageLoadTask serialRetryTask = new ImageLoadTask(
                            (QriocityMusicApplication) this.application, cache, id, ImageSlot.CH_ICON, i);
                    try {
                        serialRetryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, holder);
                    } catch (RejectedExecutionException serialRejection) {
                        Logger.debug("##CH_CACHE## Thread pool overshoot again!");
                    }
                }
            } else {
                try {
                    loadTask.execute(holder);
                } catch (RejectedExecutionException e) {
                    Logger.debug("##CH_CACHE## Thread pool overshoot old version!");
                }
            }
            bmp = null;
        }
        return bmp;
    }

    @Override
    protected void bindCursor(final Cursor cursor) {
        // Nothing is stored unless hasFirstRow accepts the cursor; rows are then written from the
        // index returned by getTotalCount(), not from 0.
        if (hasFirstRow(cursor)) {
            int j = getTotalCount();
            int i = this.startIndex;
            do {
                CategoryFlagItem categoryFlagItem = new CategoryFlagItem("");
                categoryFlagItem.readName("channelName", cursor);
                categoryFlagItem.readGuid("channelGuid", cursor);
                categoryFlagItem.readImageGuid("imageGuid", cursor);
                categoryFlagItem.readExtra("channelDescription", cursor);
                // j rises once per row, so a start of 20 and a 5-row cursor fill indices 20 to 24.
                putObject(j++, categoryFlagItem);
            } while (cursor.moveToNext());
        }
    }

    @Override
    protected boolean loadImage(ItemViewHolder holder, String imageGuid, int listPosition, int position) {
        Bitmap bitmap = loadIcon(imageGuid, holder, position);
        ImageView imageView = holder.image;
        // Clearing first stops a recycled cell from showing the previous item's image while the
        // new icon loads.
        imageView.setImageBitmap(null);
        imageView.setBackgroundDrawable(null);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Key 17 is the channel name view registered in getView; it is hidden over a real icon
            // and shown over the placeholder.
            TextView t = (TextView) holder.getViewById(17);
            if (t != null) {
                t.setVisibility(View.GONE);
            }
        } else {
            if (listPosition != -1) {
                imageView.setImageResource(listPosition);
                TextView t = (TextView) holder.getViewById(17);
                if (t != null) {
                    t.setVisibility(View.VISIBLE);
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Empties the image cache so later loadIcon calls miss and load again; nothing happens if
     * getCache returns null.
     */
    public void resetListCount() {
        ImageCache cache = getCache();
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The screen density is read here, so the font size setting has no effect. A value of 2
        // or more selects the HD pattern.
        float scaledDensity = 0;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) application2.getSystemService("window")).getDefaultDisplay()
                .getMetrics(displaymetrics);
        scaledDensity = displaymetrics.density;

        ItemViewHolder holder;
        // A null convertView means a new cell, which is inflated, wired and given its holder as a
        // tag; a recycled cell reuses that holder.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflateView(R.layout.browser_viewitem_channel);
            holder.image = (MusicImageView) convertView.findViewById(R.id.img1);
            // For example a density of 1.5 keeps CHANNEL_LARGE, while 3.0 also picks the HD
            // pattern.
            if (scaledDensity >= 2) {
                holder.image.setPattern(ImagePattern.CHANNEL_LARGE_HD, true);
            } else {
                holder.image.setPattern(ImagePattern.CHANNEL_LARGE, true);
            }
            holder.image.setOnClickListener(imageClickListener);
            holder.image.setOnLongClickListener(itemLongClickListener);
            holder.putView(17, (TextView) convertView.findViewById(R.id.channel_name));
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The item can be null, in which case only the position tag is updated and a recycled cell
        // keeps its earlier content.
        CategoryFlagItem item = (CategoryFlagItem) super.getItem(position);

        // Set on every bind, recycled cells included, because both listeners read this tag.
        holder.image.setTag(position);
        if (item != null) {
            holder.setText(17, item.getName());
            holder.position = position;

            // The inherited listPosition is passed as the placeholder resource.
            loadImage(holder, item.getImageGuid(), listPosition, position);
        }
        return convertView;
    }
}
