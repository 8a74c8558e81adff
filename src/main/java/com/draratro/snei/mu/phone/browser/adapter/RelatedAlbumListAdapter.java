/*
 * Lists related albums, optionally preceded by an "all songs" string row at position 0. bindCursor
 * first reformats albumCountText from itemCount. Then, for a non-empty cursor, it inserts the
 * header when the cache is empty and appends one ReleaseItem per row. getView binds either the
 * header string or an album row. hideHeader drops the header row and shows the artist name where
 * the release year would go.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class RelatedAlbumListAdapter extends AdapterBrowserBase {

    /**
     * Reformatted from itemCount on every bindCursor call.
     */
    private String albumCountText = "";
    /**
     * Set only by the three-argument constructor. When true, position 0 is an album, no header is
     * inserted, and album rows show the artist name instead of the year.
     */
    private boolean hideHeader = false;

    /**
     * Field initialisers run after super(...) returns, so getString is called once the base
     * constructor has finished.
     */
    private String trackCountLabel = getString(R.string.LST_ITEM_SONGNUM_TXT);

    /**
     * Leaves hideHeader false, so the header row is used.
     */
    public RelatedAlbumListAdapter(Application application, ResultListener listener) {
        super(application, listener);
        lastPosition = R.drawable.def_art_large_ico;
        nullItem = new ReleaseItem("");
    }

    public RelatedAlbumListAdapter(Application application, ResultListener listener,boolean hideHeader) {
        super(application, listener);
        lastPosition = R.drawable.def_art_large_ico;
        nullItem = new ReleaseItem("");
        this.hideHeader = hideHeader;
    }

    private View createRowView(View convertView, int rowType) {
        View v = null;
        if(convertView != null) {
            v=convertView;
        } else {
            ItemViewHolder holder = new ItemViewHolder();
            // Album row. Slot 0 holds the title, slot 1 the year or artist, slot 6 the track count
            // and slot 12 the add-to-library control, in both the online and offline layouts.
            if(rowType == 2) {
                if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
                    v = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
                } else {
                    v = inflateView(R.layout.browser_viewitem_row_two_search_cloud_offline);
                }
                holder.putView(12, v.findViewById(R.id.addToMyLib));
                View image = v.findViewById(R.id.image_left);
                if (image != null && image instanceof MusicImageView) {
                    holder.image = (MusicImageView) image;
                }

                // Requires image_left to be a MusicImageView; otherwise holder.image is null and
                // this call throws.
                holder.image.setPattern(ImagePattern.NONE, false);
                holder.putView(0, v.findViewById(R.id.text_top));
                holder.putView(1, v.findViewById(R.id.text_bottom_left));
                holder.putView(6, v.findViewById(R.id.text_bottom_right));
            } else {
                // Any other type (in practice 1) gets the header layout, with only slot 10
                // registered.
                v = inflateView(R.layout.browser_viewitem_allsongs);
                holder.putView(10, v.findViewById(R.id.text));
            }
            v.setTag(holder);
        }

        return v;
    }

    private void closeCursor(Cursor c) {
        int rowIndex = getTotalCount();

        // The column index is the same for every row, so it is looked up once before the loop.
        int yearColIndex = c.getColumnIndex("releaseYear");

        do {
            ReleaseItem releaseItem = new ReleaseItem("");
            releaseItem.readName("releaseName", c);
            releaseItem.readGuid("releaseGuid", c);
            releaseItem.readArtistName("artistName", c);
            releaseItem.readArtistGuid("artistGuid", c);
            releaseItem.readImageGuid("imageGuid", c);
            // Uses the label read when the adapter was built, so the format string is not fetched
            // for each row.
            releaseItem.formatTrackCount("trackCount", c , trackCountLabel);
            // The release year is stored as the item's sequence, and bindAlbumRow reads it back
            // from there.
            releaseItem.setSequence(c.getInt(yearColIndex));
            putItem(rowIndex++, releaseItem);
        } while (c.moveToNext());
    }

    private void bindAlbumRow(ItemViewHolder itemHolder, int position) {
        // Read at bind time, so it reflects isHasMore as it is now, not as it was when the row was
        // cached.
        boolean hasTextSelected = isHasMore();

        MediaItem item = super.getItemSafe(position);

        if ( item != null && item instanceof ReleaseItem ) {
            ReleaseItem release = (ReleaseItem)item;

            itemHolder.setText(0, release.getName());

            String trackCountTempString = release.getTrackCount();
            String albumReleaseYrString = "";

            if(hideHeader)  {
                albumReleaseYrString = release.getArtistName();
            } else {
                // A year of 0 or less shows as empty; a year such as 1999 is formatted into the
                // LST_ITEM_SONGRELES_YEAR_TXT resource.
                if (release.getSequence() > 0) {
                    albumReleaseYrString = String.format(application.getString(R.string.LST_ITEM_SONGRELES_YEAR_TXT), release.getSequence());
                }
            }

            itemHolder.setText(1,albumReleaseYrString);
            itemHolder.setText(6,trackCountTempString.equals("")?"":trackCountTempString);

            itemHolder.position = position;
            loadImage(itemHolder, release.getImageGuid(), listPosition, position);
            bindItemView(itemHolder, position, hasTextSelected);
        }
    }

    private void resetListCount() {
        // on the first page, put the "all songs" header row at index 0
        if((itemCache.size() == 0) && (!hideHeader)){
            // Inserted only when the cache is empty, so only the first non-empty batch adds it;
            // extraItemCount records the extra non-album row.
            putObject(0, getString(R.string.LST_ITEM_ALLSONG_TXT));
            extraItemCount++;
        }
    }

    private void bindHeaderRow(ItemViewHolder itemHolder, int position) {
        // The header entry was stored as a plain String by resetListCount, hence the cast.
        itemHolder.setText(10, (String) getItem(position));
    }

    @Override
    public int getItemCount() {
        // Returns the base itemCount field directly.
        return itemCount;
    }

    @Override
    protected void bindCursor(Cursor c) {
        // Passed itemCount as it stands when the cursor arrives, before this batch is cached.
        checkItemCountChanged(itemCount);

        if(hasFirstRow(c)) {
            resetListCount();
            closeCursor(c);
        }
    }

    synchronized protected void checkItemCountChanged(int count) {
        albumCountText = String.format(getString(R.string.LST_ITEM_ALBMNUM_TXT), count);
    }

    // Override Adapter Methods

    @Override
    public int getItemViewType(int position) {
        // With hideHeader set, every position is an album row.
        if (position == 0 && !hideHeader){
            return 1; // "All Album Songs"
        }

        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        View v = createRowView(convertView, itemType);
        ItemViewHolder itemHolder = (ItemViewHolder) v.getTag();
        if (itemType == 1) {
            bindHeaderRow(itemHolder, position);
        } else {
            bindAlbumRow(itemHolder, position);
            // This second bindItemView call passes false whatever isHasMore returns.
            bindItemView( itemHolder, position, false);
        }
        return v;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only 1 or 2, and both must stay below this count.
        return 3;
    }

    @Override
    public boolean isEnabled(int position) {
        // The header row is enabled unless hideHeader is set; album rows defer to the base class.
        int itemViewType = getItemViewType(position);
        if(itemViewType == 1) {
            if(hideHeader) {
                return false;
            }
        }  else  if ( itemViewType == 2) {
            return super.isEnabled(position);
        }

        return true;
    }
}
