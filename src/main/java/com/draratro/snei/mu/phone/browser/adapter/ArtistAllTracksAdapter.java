/*
 * Builds rows for all tracks by an artist. Position 0 is an artist header showing the track count,
 * position 1 is a shuffle entry, and later positions are tracks. bindCursor adds the shuffle entry
 * when only the header is cached, then closeCursor reads each cursor row into a TrackItem numbered
 * from startIndex. getView picks the row kind with getItemViewType, gets an inflated or recycled
 * view from createRow, and binds it through ItemViewHolder slot keys. For track rows it also
 * colors the title from the explicit-lyrics flag and the explicit-content setting.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class ArtistAllTracksAdapter extends AdapterBrowserBase {

    /**
     * Only a null convertView is inflated. In offline mode the track layout registers no slot 12,
     * so only the online track layout puts the add-to-library view in its holder.
     */
    private View createRow(View convertView, int type) {
        View v = convertView;
        ItemViewHolder iv = null;

        if (v == null) {
            iv = new ItemViewHolder();

            if (type == 2) {
                if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
                    v = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
                    iv.putView(12, v.findViewById(R.id.addToMyLib));
                } else {
                    v = inflateView(R.layout.browser_viewitem_artist_alltracks_offline);
                }
                iv.image = (MusicImageView) v.findViewById(R.id.image_left);
                iv.image.setPattern(ImagePattern.NONE, false);
                // bindTrackRow writes the title, release name and duration into slots 2, 0 and 8.
                iv.putView(2, v.findViewById(R.id.text_top));
                iv.putView(0, v.findViewById(R.id.text_bottom_left));
                iv.putView(8, v.findViewById(R.id.text_bottom_right));

            } else if (type == 0) {
                v = inflateView(R.layout.browser_viewitem_row_one_artist_alltracks);
                v.setBackgroundResource(R.drawable.list_bundle_belt_ico);
                v.setClickable(true);

                iv.image = (MusicImageView) v.findViewById(R.id.image_left);
                iv.putView(12, v.findViewById(R.id.addToMyLib));
                iv.image.setPattern(ImagePattern.NONE, false);
                // bindRow writes the artist name and the song count into slots 1 and 6.
                iv.putView(1, v.findViewById(R.id.text_top));
                iv.putView(6, v.findViewById(R.id.text_left));

            } else {
                // The shuffle layout registers only slot 9.
                v = inflateView(R.layout.browser_shuffle);
                iv.putView(9, v.findViewById(R.id.text_shuffle));
            }
            v.setTag(iv);
        }
        return v;
    }

    /**
     * Binds a track row; the title color depends on the explicit-lyrics flag
     * unless explicit contents are allowed.
     */
    private void bindTrackRow(View v, int position) {
        TrackItem track = (TrackItem) super.getItemSafe(position);
        ItemViewHolder iv = (ItemViewHolder) v.getTag();
        iv.setText(2, track.getName());
        iv.setText(0, track.getReleaseName());
        iv.setText(8, track.getDurationText());
        loadImageInto(iv.image, track.getImageGuid(), lastPosition);
        bindItemView(iv, position, false);
        // The note holds the explicitLyrics column that closeCursor reads.
        final String tData = track.getNote();
        final View tView = v.findViewById(R.id.text_top);
        v.invalidate();
        // With a null note, or when explicit contents are allowed, the title is black and the
        // background is left as it is.
        if (tView instanceof TextView) {
            // A recycled view may carry the previous track's title color, so the title is reset to
            // black before the flag is checked.
            iv.setTextColor(2, Color.BLACK);
        }
        if (tData != null
                && !SettingsManager.isExplicitContents(application.getApplicationContext())) {
            // A note of "true" dims the title with subtext_color1. Any other non-null value keeps
            // the title black and clears the row background with resource 0.
            if (tData.equals("true")) {
                if (tView instanceof TextView) {
                    iv.setTextColor(2, application.getApplicationContext()
                            .getResources().getColor(R.color.subtext_color1));
                }

            } else {
                if (tView instanceof TextView) {
                    iv.setTextColor(2, Color.BLACK);
                }
                v.setBackgroundResource(0);
            }

        }
        v.invalidate();
        iv.setText(2, track.getName());
    }

    private void bindRow(ItemViewHolder iv, int position) {
        ArtistItem item = (ArtistItem) getItem(position);
        iv.setText(1, item.getName());
        // The song count shown in the header is getItemCount() filled into the song-count format
        // string.
        iv.setText(6, String.format(this.getString(R.string.LST_ITEM_SONGNUM_TXT), getItemCount()));
        loadImageInto(iv.image, item.getImageGuid(), lastPosition);
    }

    @Override
    protected void bindCursor(Cursor cursor) {
        // resetListCount runs first so the shuffle entry exists before closeCursor reads
        // getTotalCount() as the first track index.
        if (hasFirstRow(cursor)) {
            resetListCount();
            closeCursor(cursor);
        }
    }

    /**
     * Storage indexes start at getTotalCount(), while row indexes count from startIndex. For
     * example, with startIndex 20 and a total count of 22, the first track gets row index 20 and
     * is stored at 22. The cursor must already be on a valid row.
     */
    protected void closeCursor(Cursor cursor) {
        int count = getTotalCount();
        int rolling = startIndex;

        do {
            TrackItem item = new TrackItem("");
            item.setRowIndex(rolling++);
            item.readName("trackName", cursor);
            item.readGuid("trackGuid", cursor);
            item.readImageGuid("imageGuid", cursor);
            item.readReleaseName("releaseName", cursor);
            item.readCount("count", cursor);
            item.readArtistName("artistName", cursor);
            item.readArtistGuid("artistGuid", cursor);
            item.readDurationText("durationInSeconds", cursor);
            item.readNote("explicitLyrics", cursor);
            // Every item in one batch gets the same selected flag, taken from isHasMore() at read
            // time.
            if (isHasMore()) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            putItem(count++, item);
        } while (cursor.moveToNext());
    }

    protected void resetListCount() {
        // A cache holding only the header means the shuffle entry is missing, so addShuffleItem
        // places it at index 1.
        if (itemCache.size() == 1) {
            addShuffleItem(1);
        }
    }

    public ArtistAllTracksAdapter(Application app, ResultListener rl) {
        super(app, rl);
        lastPosition = R.drawable.def_art_large_ico;
        nullItem = new TrackItem("");
    }

    /**
     * Row 0 is the header, row 1 the shuffle entry, the rest are tracks.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : (position == 1 ? 1 : 2);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View v = createRow(convertView, type);
        ItemViewHolder iv = (ItemViewHolder) v.getTag();
          // Track rows take their holder from the view tag inside bindTrackRow. Every type then
          // ends with a bindItemView call with false.
          if (type == 2) {
            this.bindTrackRow(v, position);
        } else if (type == 0) {
            bindRow(iv, position);
            bindItemView(iv, position, false);
        } else {
            bindItemText(iv, position);
        }
        bindItemView(iv, position, false);

        return v;

    }

    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        // Header and shuffle rows are always enabled, and only track rows defer to the base class.
        return type == 2 ? super.isEnabled(position) : true;
    }

}
