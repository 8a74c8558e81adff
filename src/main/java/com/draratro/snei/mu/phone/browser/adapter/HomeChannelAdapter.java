/*
 * Feeds the home screen's channel thumbnails from one of two sources. One is cursor rows from the
 * channel query, capped at half of ActivityHome's item limit. The other is a list of PlaylistRow
 * objects passed in through setChannels or fillChannelItems. Two preferences, reloaded by
 * resetListCount on every getCount, getItemCount and bindCursor call, decide whether the count
 * follows the cap or the list. getView builds fixed-size cells and, based on each item's enabled
 * flag, loads either a sized image by channel GUID or a cached icon with a default placeholder;
 * taps reach the grid through HomeChannelClickListener.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.PlaylistRow;
import com.draratro.snei.mu.phone.browser.data.CategoryFlagItem;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.ImageCache;
import com.draratro.snei.mu.phone.fw.appbase.ImageLoadTask;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class HomeChannelAdapter extends AdapterBrowserBase {
    /**
     * Kept for the application context that the preference reads need.
     */
    Application application3 = null;

    /**
     * Raw list whose elements bindCursor casts to PlaylistRow; it stays null until setChannels is
     * called.
     */
    private List channels;

    /**
     * Mirrors KEY_PLAYER_LAUNCHED; public, but overwritten by every resetListCount call.
     */
    public boolean playerLaunched = false;

    /**
     * Mirrors KEY_CHANNEL_GUID_HOME, read with a null default, and a null value keeps the adapter
     * on the cursor path.
     */
    String channelGuidHome = "";

    View.OnClickListener imageClickListener = new HomeChannelClickListener(this);

    /**
     * Integer half of ActivityHome.getItemLimit(): a limit of 10 gives 5 and a limit of 9 gives 4.
     */
    private int homeItemLimit;

    public HomeChannelAdapter(final Application application, final ResultListener listener) {
        super(application, listener);

        this.application3 = application;
        homeItemLimit = ActivityHome.getItemLimit() / 2;
    }

    /**
     * Reads both preferences fresh, so counting and binding follow the latest saved values without
     * any notification.
     */
    private void resetListCount() {
        playerLaunched = BrowserPrefs.getBoolean(application3.getApplicationContext(),
                "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", false);
        channelGuidHome = BrowserPrefs.getString(application3.getApplicationContext(),
                "PREF_FILE_BROWSER", "KEY_CHANNEL_GUID_HOME",
                null);
    }

    /**
     * The list size replaces the cap only when all three conditions hold; otherwise the count is
     * the cap even if fewer rows were bound.
     */
    @Override
    public synchronized int getItemCount() {
        resetListCount();
        int itemCount = homeItemLimit;
        if (playerLaunched && channelGuidHome != null && channels != null) {
            itemCount = channels.size();
        }
        return itemCount;
    }

    /**
     * Same scheme as ChannelAdapter: return the cached CH_ICON bitmap, or queue a background load
     * and return null.
     */
    protected Bitmap loadIcon(final String id, final ItemViewHolder holder, final int i) {
        ImageCache cache = getCache();
        Bitmap bmp = cache.peekImage(id, ResourceHandler.ImageType.CHANNELICON_ASSET_MOBILE_MDPI);
        if (null == bmp) {
            ImageLoadTask loadTask = new ImageLoadTask((QriocityMusicApplication) this.application, cache, id,
                    ImageSlot.CH_ICON, i);
            // Here the thread pool path requires API 14 or higher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder);
                } catch (RejectedExecutionException e) {
                    // On thread pool overshoot, retry on the serial executor.
                    Logger.debug("##CH_CACHE## Thread pool overshoot! Switching to serial executer.");
                    // A new task is needed because an AsyncTask runs only once; a second rejection
                    // drops this load.
                    ImageLoadTask serialRetryTask = new ImageLoadTask(
                            (QriocityMusicApplication) this.application, cache, id, ImageSlot.CH_ICON,
                            i);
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
        if (hasFirstRow(cursor)) {
            // Preferences are refreshed before deciding which source these rows come from.
            resetListCount();
            int j = 0;
            do {

                CategoryFlagItem categoryFlagItem = new CategoryFlagItem("");

                // In this mode the cursor's columns are not read; the items are built from the
                // channels list instead, copying PlaylistRow fields as assigned below.
                if (playerLaunched && channelGuidHome != null) {
                    if (channels != null) {
                        for (int i = 0; i < channels.size(); i++) {
                            PlaylistRow playListRow = (PlaylistRow) channels.get(i);

                            categoryFlagItem = new CategoryFlagItem("");
                            categoryFlagItem.setName(playListRow.imageUrl);
                            categoryFlagItem.setGuid(playListRow.label);
                            categoryFlagItem.setImageGuid(playListRow.uri);
                            putObject(j++, categoryFlagItem);
                        }
                    }
                } else {
                    categoryFlagItem.readName("channelName", cursor);
                    categoryFlagItem.readGuid("channelGuid", cursor);
                    categoryFlagItem.readImageGuid("imageGuid", cursor);
                    categoryFlagItem.readExtra("channelDescription", cursor);
                    // Rows past the cap still advance j, so with a cap of 5 and 8 rows, indices 0
                    // to 4 are stored and rows 5 to 7 are skipped.
                    if (j >= 0 && j < homeItemLimit) {
                        putObject(j++, categoryFlagItem);
                    } else {
                        j++;
                    }
                }
            } while (cursor.moveToNext());

        }
    }

    /**
     * Keeps the reference for the next count or bind; the list is not copied.
     */
    public void setChannels(List channels) {
        this.channels = channels;
    }

    @Override
    protected boolean loadImage(final ItemViewHolder holder, final String imageGuid, final int listPosition,
            final int position) {
        // Unlike ChannelAdapter, the label under key 24 is shown whether the icon or the
        // placeholder is used; false only when there is no bitmap and listPosition is -1.
        Bitmap bitmap = loadIcon(imageGuid, holder, position);
        ImageView imageView = holder.image;
        imageView.setImageBitmap(null);
        imageView.setBackgroundDrawable(null);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView t = (TextView) holder.getViewById(24);
            if (t != null) {
                t.setVisibility(View.VISIBLE);
            }
        } else {
            if (listPosition != -1) {
                imageView.setImageResource(listPosition);
                TextView t = (TextView) holder.getViewById(24);
                if (t != null) {
                    t.setVisibility(View.VISIBLE);
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected Bitmap loadBitmap(final String id) {
        // Images fetched by id through the base loader use the CH_ICON slot.
        return super.loadImageBySlot(id, ImageSlot.CH_ICON);
    }

    public void fillChannelItems(List playList) {
        // The item cache is cleared first, so a null playList leaves the adapter with no items.
        this.itemCache.clear();

        int j = 0;

        if (playList != null) {
            for (int i = 0; i < playList.size(); i++) {
                CategoryFlagItem categoryFlagItem = new CategoryFlagItem("");
                PlaylistRow playListRow = (PlaylistRow) playList.get(i);
                categoryFlagItem.setName(playListRow.imageUrl);
                categoryFlagItem.setGuid(playListRow.label);
                categoryFlagItem.setImageGuid(playListRow.uri);
                // subtitle becomes the enabled flag that getView compares with "true", and
                // category becomes the visible flag.
                categoryFlagItem.setEnabled(playListRow.subtitle);
                categoryFlagItem.setVisible(playListRow.category);
                putObject(j++, categoryFlagItem);
            }
        }
    }

    @Override
    public synchronized int getCount() {
        // Both count methods read preferences on every call, and the adapter asks for counts often
        // during layout.
        resetListCount();
        int count = homeItemLimit;
        if (playerLaunched && channelGuidHome != null && channels != null) {
            count = channels.size();
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = new ItemViewHolder();
        if (convertView == null) {
            convertView = inflateView(R.layout.item_thumb);
            holder.image = (MusicImageView) convertView.findViewById(R.id.artwork);
            // Each thumbnail is fixed at 92 by 69 dp; the spinner layout is hidden and the label
            // shown once, when the cell is created.
            holder.image.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(92), dpToPx(69)));
            holder.root = convertView.findViewById(R.id.spinner_layout);
            holder.putView(24, convertView.findViewById(R.id.textview3));
            holder.image.setPattern(ImagePattern.CHANNEL_SMALL, true);
            holder.image.setOnClickListener(imageClickListener);
            convertView.findViewById(R.id.spinner_layout).setVisibility(View.GONE);
            convertView.findViewById(R.id.textview3).setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        CategoryFlagItem item = (CategoryFlagItem) super.getItem(position);
        // Set on every bind because HomeChannelClickListener reads the position from this tag.
        holder.image.setTag(position);

        Logger.debug("AdapterChannelHomeScreen Position:" + position);
        if (item != null) {
            Logger.debug("AdapterChannelHomeScreen Name:" + item.getName());
        }

        if (item != null) {
            holder.position = position;
            // Any enabled value other than the string "true" loads the icon by image GUID with
            // default_channel_ico as placeholder; "true" loads by channel GUID in the
            // MY_CHANNEL_IMAGE_MDPI slot.
            if (!(item.getEnabled()).equals("true")) {
                loadImage(holder, item.getImageGuid(), R.drawable.default_channel_ico,
                        position);
            } else {
                loadImageWithSize(holder, item.getGuid(), listPosition,
                        ImageSlot.MY_CHANNEL_IMAGE_MDPI, position);
            }
            holder.setText(24, item.getName());
            TextView t = (TextView) holder.getViewById(24);
            if (t != null) {
                t.setVisibility(View.VISIBLE);
            }
        }

        // The scroll step is reset to one 92 dp cell width on every bind.
        setScrollPosition(dpToPx(92));
        return convertView;
    }
}
