/*
 * Shows an artist's tracks under two fixed rows: position 0 is an artist header with name, image
 * and song count, position 1 is a shuffle row, and every later position is a track. bindCursor
 * adds the shuffle entry when the cache holds exactly one entry, then appends one TrackItem per
 * cursor row after the current total. getView takes the row type from getItemViewType, reuses or
 * inflates a view through createRowView and binds it with the matching method. Track titles are
 * recoloured from each track's explicitLyrics note according to the explicit-content setting.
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
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class ArtistTracksAdapter extends AdapterBrowserBase {

    public ArtistTracksAdapter(Application application, ResultListener listener) {
        super(application, listener);
        // lastPosition holds a drawable id here, and bindArtistRow passes it as the third argument
        // to loadImageInto.
        lastPosition = R.drawable.def_art_large_ico;
        nullItem = new TrackItem("");
    }

    /**
     * A recycled convertView is returned untouched, and only a newly inflated view gets a holder.
     * The slot numbers given to putView are the same keys the bind methods pass to setText, so a
     * layout and its binder must agree on them.
     */
    private View createRowView(View convertView, int rowType) {

        View v = null;
        int id;
        if (convertView != null) {
            v = convertView;
        } else {
            ItemViewHolder holder = new ItemViewHolder();

            // Track row. Only the online layout registers slot 12; both layouts use slot 2 for the
            // title, 0 for the release name and 8 for the duration.
            if (rowType == 2) {
                if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
                    v = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
                    id = R.id.addToMyLib;
                    holder.putView(12, v.findViewById(id));
                } else {
                    v = inflateView(R.layout.browser_viewitem_artist_alltracks_offline);
                }

                id = R.id.image_left;
                View image = v.findViewById(id);
                if (image != null && image instanceof MusicImageView) {
                    holder.image = (MusicImageView) image;
                }

                // Requires image_left to be a MusicImageView in both track layouts; otherwise
                // holder.image is null and this call throws.
                holder.image.setPattern(ImagePattern.NONE, false);

                id = R.id.text_top;
                holder.putView(2, v.findViewById(id));
                id = R.id.text_bottom_left;
                holder.putView(0, v.findViewById(id));
                id = R.id.text_bottom_right;
                holder.putView(8, v.findViewById(id));
            } else if (rowType == 0) {
                // Header row, drawn with the belt background and made clickable; slot 1 holds the
                // artist name and slot 6 the song count.
                v = inflateView(R.layout.browser_viewitem_row_one_artist_alltracks);
                v.setBackgroundResource(R.drawable.list_bundle_belt_ico);
                v.setClickable(true);

                id = R.id.image_left;
                View image = v.findViewById(id);
                if (image != null && image instanceof MusicImageView) {
                    holder.image = (MusicImageView) image;
                }

                id = R.id.addToMyLib;
                holder.putView(12, v.findViewById(id));
                holder.image.setPattern(ImagePattern.NONE, false);
                id = R.id.text_top;
                holder.putView(1, v.findViewById(id));
                id = R.id.text_left;
                holder.putView(6, v.findViewById(id));
            } else {
                // Any other row type (in practice 1) gets the shuffle layout, with only slot 9
                // registered.
                v = inflateView(R.layout.browser_shuffle);
                id = R.id.text_shuffle;
                holder.putView(9, v.findViewById(id));
            }
            v.setTag(holder);
        }

        return v;
    }

    private void bindTrackView(View v, int position) {

        MediaItem item = super.getItemSafe(position);

        // A non-track item leaves the recycled view as it was.
        if ( item != null && item instanceof TrackItem ) {
            TrackItem trackItem = (TrackItem) item;
            ItemViewHolder itemHolder = (ItemViewHolder) v.getTag();
            itemHolder.setText(2, trackItem.getName());
            itemHolder.setText(0, trackItem.getReleaseName());
            itemHolder.setText(8, trackItem.getDurationText());
            loadImageInto(itemHolder.image, trackItem.getImageGuid(), listPosition);

            bindItemView(itemHolder, position, false);


            String flag = trackItem.getNote();
            View topTextView = v.findViewById(R.id.text_top);
            v.invalidate();

            // Explicit flag, applied only while the explicit-content setting is off. A "true" note
            // greys the title with subtext_color1, and any other note makes it black and clears
            // the row background. With the setting on or no note, the title is black and the
            // background is left as it was.
            if (topTextView instanceof TextView) {
                // Resets the title to black first, because a recycled view may still carry the
                // grey colour from an earlier explicit track.
                itemHolder.setTextColor(2, Color.BLACK);
            }
            if (flag != null) {
                if (!SettingsManager.isExplicitContents(application.getApplicationContext())) {
                    if (flag.equals("true")) {
                        if (topTextView instanceof TextView) {
                            itemHolder.setTextColor(2, application.getApplicationContext().getResources().getColor(
                                    R.color.subtext_color1));
                        }

                    } else {
                        if (topTextView instanceof TextView) {
                            itemHolder.setTextColor(2, Color.BLACK);
                        }
                        // Passing 0 removes the row's background drawable.
                        v.setBackgroundResource(0);
                    }
                }
            }

            v.invalidate();
            // The title is written again after the colour changes, with the same value as above.
            itemHolder.setText(2, trackItem.getName());
        }
    }

    private void bindArtistRow(ItemViewHolder itemHolder, int position) {
        // Direct cast: position 0 must hold an ArtistItem, or this throws ClassCastException.
        ArtistItem item = (ArtistItem) getItem(position);
        itemHolder.setText(1, item.getName());

        // The song count shown is getItemCount() from the base class, formatted into the
        // LST_ITEM_SONGNUM_TXT resource.
        String artistsNumberStr = String.format(getString(R.string.LST_ITEM_SONGNUM_TXT), getItemCount());

        itemHolder.setText(6, artistsNumberStr);
        loadImageInto(itemHolder.image, item.getImageGuid(), lastPosition);
    }

    @Override
    protected void bindCursor(Cursor c) {
        // An empty cursor adds nothing, not even the shuffle row.
        if(hasFirstRow(c)) {
            resetListCount();
            closeCursor(c);
        }
    }

    /**
     * Uses two counters: the cache key starts at getTotalCount, and the row index starts at
     * startIndex. For example, with startIndex 0 and the header and shuffle entries cached, the
     * first track is stored at key 2 with row index 0.
     */
    protected void closeCursor(Cursor c) {
        int rowIndex = getTotalCount();
        int count = startIndex;
        do {
            TrackItem trackItem = new TrackItem("");
            trackItem.setRowIndex(count++);
            trackItem.readName("trackName", c);
            trackItem.readGuid("trackGuid", c);
            trackItem.readArtistGuid("artistGuid", c);
            trackItem.readImageGuid("imageGuid", c);
            trackItem.readReleaseName("releaseName", c);
            trackItem.readCount("count", c);
            trackItem.readArtistName("artistName", c);
            trackItem.readArtistGuid("artistGuid", c);
            trackItem.readDurationText("durationInSeconds",c);
            trackItem.readNote("explicitLyrics",c);
            // Every track in a batch gets the same selected flag, taken from isHasMore.
            if (isHasMore()) {
                trackItem.setSelected(true);
            } else {
                trackItem.setSelected(false);
            }
            putItem(rowIndex, trackItem);
            rowIndex++;
        } while (c.moveToNext());
    }

    protected void resetListCount(){
        // only the header row is cached so far: add the shuffle row after it
        if(itemCache.size() == 1) {
            addShuffleItem(1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types depend only on position, not on what the cache holds.
        if (position == 0)
            return 0;// artist alltracks view
        else if (position == 1) {
            return 1; // shuffle view
        } else
            return 2; // normal track row
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        View v = createRowView(convertView, itemType);
        ItemViewHolder itemHolder = (ItemViewHolder) v.getTag();
        if (itemType == 2) {
            bindTrackView(v, position);
        } else {
            if (itemType == 0) {
                bindArtistRow(itemHolder, position);
                bindItemView(itemHolder, position, false);
            } else {
                // shuffleRow
                bindItemText(itemHolder, position);
            }
        }

        // Every row type, including the shuffle row, ends with bindItemView.
        bindItemView( itemHolder, position, false);
        return v;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover types 0 to 2 from getItemViewType. ListView then hands back only a
        // convertView of the same type, which createRowView relies on when it reuses views
        // unchecked.
        return 3;
    }

    @Override
    public boolean isEnabled(int position) {
        // The header and shuffle rows are always enabled; track rows defer to the base class.
        if (getItemViewType(position) == 2)
            return super.isEnabled(position);
        else
            return true;
    }
}
