/*
 * Builds list rows for an artist's albums. Position 0 is an artist header, position 1 is a fixed
 * "all songs" text entry, and later positions are releases. bindCursor turns each cursor row into
 * a ReleaseItem stored from getTotalCount() onward, first inserting the "all songs" text when the
 * cache holds only the header. getView asks getItemViewType for the row kind and lets createRow
 * inflate or reuse a view whose ItemViewHolder maps numeric slot keys to child views. It then
 * binds the item through those same keys. isEnabled uses the same position split to decide which
 * rows respond to taps.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class ArtistAlbumListAdapter extends AdapterBrowserBase {

	private String songCountText = "";
    private String albumCountText = "";
    /**
     * When true, isEnabled disables the header row.
     */
    private boolean numbered = false;
    
    public ArtistAlbumListAdapter(Application app, ResultListener rl) {
        super(app, rl);
        // lastPosition holds the large default-art drawable resource, which loadImage receives
        // alongside each image guid.
        lastPosition = R.drawable.def_art_large_ico;
        songCountText = getString(R.string.LST_ITEM_SONGNUM_TXT);
        nullItem = new ReleaseItem("");
    }
    
    /**
     * Does the same setup as the two-argument constructor and also stores the numbered flag that
     * isEnabled reads for the header row.
     */
    public ArtistAlbumListAdapter(Application app, ResultListener rl, boolean numbered) {
        super(app, rl);
        lastPosition = R.drawable.def_art_large_ico;
        songCountText = getString(R.string.LST_ITEM_SONGNUM_TXT);
        nullItem = new ReleaseItem("");
        this.numbered = numbered;
    }

    /**
     * Inflates a row only when no recycled view is given, so a recycled view keeps the layout
     * chosen when it was first inflated, including the offline choice. The slot keys registered
     * per type must match the keys the bind methods write: 12, 0, 1 and 6 for releases, 12, 1 and
     * 7 for the header, and 10 for the text row.
     */
    private View createRow(View convertView, int type) {
        View v = convertView;
        ItemViewHolder iv = null;
        if (v == null) {
            iv = new ItemViewHolder();
            
            if (type == 2) {
                // The image view is used at once through setPattern, so both the online and
                // offline layouts need R.id.image_left.
                if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
                v = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
                } else {
                v = inflateView(R.layout.browser_viewitem_row_two_search_cloud_offline);
                }
                iv.putView(12, v.findViewById(R.id.addToMyLib));
                iv.image = (MusicImageView) v.findViewById(R.id.image_left);
                iv.image.setPattern(ImagePattern.NONE, false);
                iv.putView(0, v.findViewById(R.id.text_top));
                iv.putView(1, v.findViewById(R.id.text_bottom_left));
                iv.putView(6, v.findViewById(R.id.text_bottom_right));
                
            } else if (type == 0) {
                if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
                v = inflateView(R.layout.browser_viewitem_row_two_mylibrary);
                } else {
                v = inflateView(R.layout.browser_viewitem_row_two_mylibrary_offline);
                }
                // Only the header row gets this background and is made clickable.
                v.setBackgroundResource(R.drawable.list_bundle_belt_ico);
                v.setClickable(true);
                
                iv.image = (MusicImageView) v.findViewById(R.id.image_left_header);
                iv.image.setPattern(ImagePattern.NONE, false);
                iv.putView(12, v.findViewById(R.id.addToMyLib));
                iv.putView(1, v.findViewById(R.id.text_top));
                iv.putView(7, v.findViewById(R.id.text_bottom_left));
            } else {
            	v = inflateView(R.layout.browser_viewitem_allsongs);
                iv.putView(10, v.findViewById(R.id.text));
            }
            v.setTag(iv);
        }
        return v;
    }
    
    /**
     * Reads every cursor row, starting at the current one, into a ReleaseItem stored at
     * consecutive indexes from getTotalCount(). The do-while needs the cursor already on a valid
     * row, which bindCursor checks with hasFirstRow. For example, with a total count of 2 and
     * three rows, items go to indexes 2, 3 and 4.
     */
    private void closeCursor(Cursor cursor) {
    	int count = getTotalCount();
        do {
            ReleaseItem item = new ReleaseItem("");
            item.readName("releaseName", cursor);
            item.readGuid("releaseGuid", cursor);
            item.readArtistName("artistName", cursor);
            item.readArtistGuid("artistGuid", cursor);
            item.readImageGuid("imageGuid", cursor);
            item.readTrackCount("trackCount", cursor);
            putItem(count++, item);
        } while (cursor.moveToNext());
    }

    /**
     * Position 0 is cast to ArtistItem, so the header item stored there must be an artist. Its
     * release count fills the album-count format string in slot 7.
     */
    private void bindAlbumRow(ItemViewHolder iv, int position) {
        boolean more = super.isHasMore();
        ArtistItem item = (ArtistItem) super.getItem(position);
        iv.setText(1, item.getName());
        int albums = item.getReleaseCount();
        iv.setText(7, String.format(this.getString(R.string.LST_ITEM_ALBMNUM_TXT), albums));
        iv.position = position;
        loadImage(iv, item.getImageGuid(), lastPosition, position);
        bindItemView(iv, position, more);
    }
    
    /**
     * The track count arrives as a string and is parsed, so a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void bindReleaseRow(ItemViewHolder iv, int position) {
        boolean more = super.isHasMore();
        ReleaseItem item = (ReleaseItem) super.getItemSafe(position);
        iv.setText(0, item.getName());
        iv.setText(1, item.getArtistName());
        String trackCount = item.getTrackCount();
        // When the track count is null, the song count text is cleared.
        if (trackCount != null) {
            int numSongs = 0;
            numSongs = Integer.parseInt(trackCount);
            iv.setText(6, String.format(getString(R.string.LST_ITEM_SONGNUM_TXT), numSongs));
        } else {
            iv.setText(6, "");
        }
        iv.position = position;
        loadImage(iv, item.getImageGuid(), lastPosition, position);
        bindItemView(iv, position, more);
    }
    
    /**
     * Position 1 holds the string that resetListCount put there, hence the cast to String.
     */
    private void bindTextRow(ItemViewHolder iv, int position) {
        iv.setText(10, (String) getItem(position));
    }    

    @Override
    protected void bindCursor(Cursor cursor) {
    	// Formats albumCountText from itemCount before any cursor row is read.
    	checkItemCountChanged(itemCount);
        // resetListCount runs before closeCursor so that the "all songs" entry is in place before
        // getTotalCount() is read as the first release index.
        if (hasFirstRow(cursor)) {
            resetListCount();
            closeCursor(cursor);
        }
    }
    
    protected synchronized void checkItemCountChanged(int count) {
        // For a count of 3, fills 3 into the album-count string.
        albumCountText = String.format(getString(R.string.LST_ITEM_ALBMNUM_TXT), count);
    }

    /**
     * Row 0 is the header, row 1 the "all songs" entry, the rest are releases.
     */
    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives 0, position 1 gives 1, and position 7 gives 2.
        return position == 0 ? 0 : (position == 1 ? 1 : 2);
    }
    
    @Override
    public int getViewTypeCount() {
        // Matches the three values getItemViewType returns, so the list only hands a recycled view
        // to a row of the same type.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View v = createRow(convertView, type);
        ItemViewHolder iv = (ItemViewHolder) v.getTag();
        
        if (type == 0) {
            bindAlbumRow(iv, position);
            bindItemView(iv, position, false);
        } else if (type == 1) {
            bindTextRow(iv, position);
        } else {
            bindReleaseRow(iv, position);
            bindItemView(iv, position, false);
        }
        return v;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // The "all songs" row keeps the default of true, and only the header and release rows are
        // checked.
        boolean enabled = true;
        int type = getItemViewType(position);
        if (type == 0) {
            enabled = !numbered;
        } else if (type == 2) {
            enabled = super.isEnabled(position);
        }
        return enabled;
    }
    
    /**
     * Inserts the "all songs" entry after the header when only the header is present.
     */
	private void resetListCount() {
        // A cache size of one means only the header is stored. extraItemCount records the added
        // row, and once the cache holds more than one item, later batches skip the insert.
        if (itemCache.size() == 1) {
            putObject(1, getString(R.string.LST_ITEM_ALLSONG_TXT));
            extraItemCount++;
        }
    }
}
