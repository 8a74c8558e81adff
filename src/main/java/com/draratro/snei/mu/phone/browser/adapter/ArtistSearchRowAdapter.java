/*
 * Builds artist rows for a browse list from a cursor, adding one ArtistItem per row after the
 * items already held, and shows each with name, artwork and an album count. Which release-count
 * column is read depends on isHasMore at bind time. When cacheEnabled is set, getCount, getItem
 * and getView read from displayedItems whenever it holds fewer entries than itemCache, so a
 * smaller subset can be shown. Otherwise they defer to the base class. The row layout follows the
 * offline-mode setting at the moment a view is first inflated.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class ArtistSearchRowAdapter extends AdapterBrowserBase {

    public ArtistSearchRowAdapter(Application app, ResultListener listener) {
        super(app, listener);
        this.nullItem = new ArtistItem("");
    }
    
    /**
     * A new row view is inflated only when none is recycled, so a recycled view keeps the layout
     * it was built with even if the offline-mode setting has changed since.
     */
    private View inflateRowView(View convertView) {
        ItemViewHolder holder = null;
        View view = convertView;
        
        if(view == null) {
            holder = new ItemViewHolder();
            
            if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
                view = inflateView(R.layout.browser_viewitem_row_one);
            } else {
                view = inflateView(R.layout.browser_viewitem_row_one_offline);
                }
            
            holder.image = (MusicImageView) view.findViewById(R.id.image_left);
            holder.image.setPattern(ImagePattern.NONE, false);
            // Slot keys tie views to the setText calls in getView: 1 is the artist name and 0 the
            // album-count label, while 12 holds the add-to-library view.
            holder.putView(1, view.findViewById(R.id.text_top));
            holder.putView(12, view.findViewById(R.id.addToMyLib));
            holder.putView(0, view.findViewById(R.id.text_left));
            view.setTag(holder);
        }
        
        return view;
    }
    
    /**
     * Reads from the cursor's current row onward, so the caller must leave it on a valid row;
     * bindCursor does this through hasFirstRow. Each row goes to the next index after the current
     * total.
     */
    private void closeCursor(Cursor cursor)
    {
        int idx = getTotalCount();
        while (true) {
            ArtistItem artistItem = new ArtistItem("");     
            artistItem.readName("artistName", cursor);
            artistItem.readGuid("artistGuid", cursor);
            artistItem.readImageGuid("imageGuid", cursor);
            artistItem.readBiographyStoryGuid("biographyStoryGuid", cursor);
            // With isHasMore true the releaseCount column is read, otherwise allReleaseCount; the
            // flag is the same for every row of one bind.
            if (super.isHasMore()) {
                artistItem.readReleaseCount("releaseCount", cursor);
            }
            else {
                artistItem.readReleaseCount("allReleaseCount", cursor);
            }
            this.putItem(idx++, artistItem);

            if(!cursor.moveToNext()) break;
         }
    }

    @Override
    protected void bindCursor(Cursor cursor) {
        // When hasFirstRow reports no row, nothing is added.
        if(!this.hasFirstRow(cursor)) return;
        this.closeCursor(cursor);
    }
    
    @Override
    public int getCount() {
        if (cacheEnabled) {
            if (displayedItems == null) {
                return 0;
            }
            if (itemCache == null) {
                return 0;
            }
            int result;
            // Example: with 30 items in itemCache and 10 in displayedItems the count is 10; when
            // displayedItems is at least as large, the base count is used.
            if (displayedItems.size() < itemCache.size()) {
                result =  displayedItems.size();
            }
            else {
                result = super.getCount();
            }
            return result;
        }
        return super.getCount();

    }
    
    @Override
    public Object getItem(int position)
    {
        if (cacheEnabled) {
            if (displayedItems == null) {
                return null;
            }
            Object result = null;
            // Uses the same size test as getCount; position is passed to valueAt on displayedItems
            // only when it is the smaller set.
            if (displayedItems.size() < itemCache.size()) {
                result = displayedItems.valueAt(position);
            }
            else {
                result = super.getItem(position);
            }
            return result;
        }
        return super.getItem(position);
    }

    private String albumCountLabel = "";
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflateRowView(convertView);
        ItemViewHolder holder = (ItemViewHolder)view.getTag();
        
        ArtistItem artistItem = null;
        // Mirrors getItem's selection, except that a null displayedItems falls back to getItemSafe
        // instead of yielding null, so a row is still drawn.
        if (cacheEnabled) {
            if (displayedItems == null) {
                artistItem = (ArtistItem)super.getItemSafe(position);
            }
            else if (displayedItems.size() < itemCache.size()) {
                artistItem =  (ArtistItem)displayedItems.valueAt(position);
            }
            else {
                artistItem = (ArtistItem)super.getItemSafe(position);
            }

        }
        else {
            artistItem = (ArtistItem)super.getItemSafe(position);
        }
        
        holder.setText(1, artistItem.getName());
        holder.position = position;

        this.loadImage(holder, artistItem.getImageGuid(), listPosition, position);
        this.bindItemView(holder, position, false);

        int releaseCount = artistItem.getReleaseCount();
        // The release count is formatted into the LST_ITEM_ALBMNUM_TXT string; albumCountLabel is
        // rewritten on every call, so it holds only the last drawn row's label.
        albumCountLabel = String.format(this.getString (R.string.LST_ITEM_ALBMNUM_TXT), releaseCount);
        holder.setText(0, albumCountLabel);

        return view;
    }
}
