/*
 * Builds release search results from a cursor, adding one ReleaseItem per row after the items
 * already held, and shows each row with release name, artist name, artwork and a song count. Each
 * item is marked selected when isHasMore is true at bind time. When cacheEnabled is set, the
 * count, the item lookup and the row rendering switch to displayedItems whenever it is smaller
 * than itemCache. The row layout follows the offline-mode setting at the moment a view is first
 * inflated.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class ReleaseSearchResultAdapter extends AdapterBrowserBase {
    
    private String songCountLabel;
    
    public ReleaseSearchResultAdapter(Application app, ResultListener listener) {
        super(app, listener);
        // songCountLabel is read from resources once here; getView formats from the resource
        // directly rather than through this field.
        songCountLabel = this.getString(R.string.LST_ITEM_SONGNUM_TXT);
        this.nullItem = new ReleaseItem("");
    }

    /**
     * A new view is inflated only when convertView is null, with the layout picked from offline
     * mode at that moment; recycled views keep their layout.
     */
    private View inflateRowView(View convertView, boolean bSubString) {
        ItemViewHolder holder = null;
        View view = convertView;
        if(view == null) {
            holder = new ItemViewHolder();
            if (!(SettingsManager.isOfflineMode(application.getApplicationContext()))) {
                Logger.debug ("browser_viewitem_row_two_search_cloud." , this);
                view = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
            }
            else {
                Logger.debug ("browser_viewitem_row_two_search_cloud_offline." , this);
                view = inflateView(R.layout.browser_viewitem_row_two_search_cloud_offline);
            }
            // Slot keys match the setText calls in getView: 0 is the release name, 1 the artist
            // name and 6 the song count, while 12 holds the add-to-library view.
            holder.putView(12,view.findViewById(R.id.addToMyLib));
            holder.image = (MusicImageView) view.findViewById(R.id.image_left);
            holder.image.setPattern(ImagePattern.NONE, false);
            holder.putView(0, view.findViewById(R.id.text_top));

            holder.putView(1, view.findViewById(R.id.text_bottom_left));
            holder.putView(6, view.findViewById(R.id.text_bottom_right));
            view.setTag(holder);
        }
        return view;
    }
    
    /**
     * Starts at the cursor's current row, which bindCursor has placed on the first row through
     * hasFirstRow, and puts each row at the next index after the current total.
     */
    private void closeCursor(Cursor cursor)
    {
        int idx = getTotalCount();
        while (true) {          
            ReleaseItem releaseItem = new ReleaseItem("");
            releaseItem.readName("releaseName", cursor);
            releaseItem.readArtistName("artistName", cursor);
            releaseItem.readArtistGuid("artistGuid", cursor);
            releaseItem.readGuid("releaseGuid", cursor);
            releaseItem.readImageGuid("imageGuid", cursor);
            releaseItem.readTrackCount("trackCount", cursor);
            // The selected flag copies isHasMore, so every row from one bind gets the same value.
            if (super.isHasMore()) {
                releaseItem.setSelected(true);
            }
            else {
                releaseItem.setSelected(false);
            }
            this.putItem(idx++, releaseItem);

            if(!cursor.moveToNext()) break;
         }
    }
    
    @Override
    public void bindCursor(Cursor cursor) {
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
            // Example: with 40 items in itemCache and 15 in displayedItems the count is 15; equal
            // sizes fall back to the base count.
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
            // position is passed to valueAt on displayedItems only when it is the smaller set;
            // otherwise the base lookup is used.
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
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflateRowView(convertView, super.isHasMore());
        ItemViewHolder holder = (ItemViewHolder)view.getTag();
        ReleaseItem releaseItem = null;
        // Same selection as getItem, but a null displayedItems falls back to getItemSafe instead
        // of yielding null, so a row is still drawn.
        if (cacheEnabled) {
                if (displayedItems == null) {
                    releaseItem =  (ReleaseItem)super.getItemSafe(position);
                }
                else if (displayedItems.size() < itemCache.size()) {
                    releaseItem =  (ReleaseItem)displayedItems.valueAt(position);
                }
                else {
                    releaseItem = (ReleaseItem)super.getItemSafe(position);
                }

        }
        else {
            releaseItem = (ReleaseItem)super.getItemSafe(position);
        }
                
        holder.setText(0, releaseItem.getName());
        holder.setText(1, releaseItem.getArtistName());
        holder.position = position;
        // Artwork is requested by the release's image guid, together with listPosition and the row
        // position.
        this.loadImage(holder, releaseItem.getImageGuid(), listPosition, position);
        this.bindItemView(holder, position, false);
        String songs = releaseItem.getTrackCount();

        // When trackCount is null, slot 6 is cleared. A non-numeric value makes parseInt throw
        // NumberFormatException.
        if (songs != null){
            
             int songCount = Integer.parseInt(songs);
             // Example: a trackCount of "12" is parsed to 12 and formatted into the
             // LST_ITEM_SONGNUM_TXT string.
             holder.setText(6, String.format(this.getString (R.string.LST_ITEM_SONGNUM_TXT), songCount));
        }
        else {
             holder.setText(6, "");
        }

        return view;
    }
}
