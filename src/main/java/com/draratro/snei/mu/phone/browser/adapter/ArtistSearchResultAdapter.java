/*
 * Builds artist search results from a cursor, adding one ArtistItem per row after the items
 * already held, and shows each as a title with artwork. bindCursor fills the items and sets the
 * artist-search response code. It then rewinds to the first row to keep that row's artist guid,
 * name and image guid in fields, and records the cursor's row count for getResultCount. getView
 * reuses a tagged ItemViewHolder for each row view.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.util.CursorUtils;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

public class ArtistSearchResultAdapter extends AdapterBrowserBase {  
    
      private String imageGuid;
      private String artistName;
      private String artistGuid;
      
      private int totalCount = 0;
  
      public ArtistSearchResultAdapter(Application app, ResultListener listener) {
          super(app, listener);
          // lastPosition holds a drawable resource id here, and getView passes it to loadImage for
          // every row.
          this.lastPosition = R.drawable.def_art_ico;
      }
    
    /**
     * Rewinds to row 0 and stores its artistGuid; the loop body runs once, so only the first row
     * is read and the cursor stays on row 0.
     */
    private void closeCursor(Cursor cursor)
    {
        if(cursor.moveToFirst()){
              
            while(true){
                artistGuid = CursorUtils.getStringColumn("artistGuid", cursor);
                break;
            }
         }
    }
    
    /**
     * Same pattern as above for imageGuid: only the first row is read, and an empty cursor leaves
     * the field unchanged.
     */
    private void readImageGuid(Cursor cursor)
    {
        if(cursor.moveToFirst()){
            
            while(true){
                imageGuid = CursorUtils.getStringColumn("imageGuid", cursor);  
                break;
            }
         }
    }

    private void readArtistName(Cursor cursor)
    {
        if(cursor.moveToFirst()){
        
            while(true){
                artistName = CursorUtils.getStringColumn("artistName", cursor);
                break;
                            
            }
         }
    }

    
    @Override
    protected void bindCursor(Cursor cursor) {
        // New items are numbered from the current total, so a second cursor appends: with 20 items
        // held and 5 new rows, they go to indices 20 to 24.
        int idx = getTotalCount();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while(true) {
                    ArtistItem artistItem = new ArtistItem("");
                    artistItem.readName("artistName", cursor);
                    artistItem.readGuid("artistGuid", cursor);
                    artistItem.readImageGuid("imageGuid", cursor);
                    this.putItem(idx++, artistItem);
                    if( ! cursor.moveToNext()) break;
                }
                
                // The response code is set only when the cursor had at least one row.
                this.setResponseCode(BrowseType.MY_CHANNEL_SEARCH_ARTIST.ordinal());
                
            }
            // These run after the item loop has moved the cursor past its last row; each rewinds
            // to row 0 itself, so the fields reflect the first result.
            this.closeCursor(cursor); 
            this.readArtistName(cursor);
            this.readImageGuid(cursor);
            
            // totalCount is the size of this cursor alone, not the running item total: after
            // appending 5 rows to 20, getResultCount returns 5.
            this.totalCount = cursor.getCount();
        }
    }    
  
    /**
     * Passes the given number straight through as the response code.
     */
    public void checkItemCountChanged(int tot) {
        this.setResponseCode(tot);
    }
 
    // artist guid of the first result row
    public String getArtistGuid() {
        return artistGuid;
    }
    
    // artist name of the first result row
    public String getArtistName() {
        return artistName;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    
    ItemViewHolder holder = null;
    if(convertView == null) {

        holder = new ItemViewHolder();
        convertView = this.inflateView(R.layout.my_channel_result_list_item);
        // Slot 1 holds the title view; setText(1, ...) below must use the same key.
        holder.putView(1, convertView.findViewById(R.id.myChannelTitle));
        holder.image = (MusicImageView)convertView.findViewById(R.id.channelImage);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        convertView.setTag(holder);
    } else {
        holder = (ItemViewHolder)convertView.getTag();
    }
    
    ArtistItem mcItem = (ArtistItem) super.getItem(position);
    // When no item exists at this position, a recycled view keeps its previous text and image.
    if(mcItem != null) {
        holder.setText(1, mcItem.getName());
        holder.position = position;
        this.loadImage(holder, mcItem.getImageGuid(), lastPosition,position);
    } 
    return convertView;
    }
    
    public int getResultCount()
    {
        return totalCount;
    }
}
