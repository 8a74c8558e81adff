/*
 * Builds track search results from a cursor, adding one TrackItem per row after the items already
 * held, and shows each as a title with artwork. bindCursor fills the items and sets the
 * track-search response code when there was at least one row. It then rewinds to the first row to
 * keep that row's track guid, name and image guid in fields, and stores the cursor's row count.
 * getView reuses a tagged holder for each row view.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.util.CursorUtils;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

public class TrackSearchResultAdapter extends AdapterBrowserBase{
    
    private String trackName;
    private String trackGuid;
    private String imageGuid;
    
    private int totalCount;  
  
      public TrackSearchResultAdapter(Application app,ResultListener listener) {
          super(app, listener);
          // lastPosition holds a drawable resource id that getView passes to loadImageInto for
          // every row.
          this.lastPosition = R.drawable.def_song_ico;
      }

    /**
     * Rewinds to row 0 and stores its trackGuid; the loop body runs once, so later rows are
     * ignored, and on an empty cursor the field keeps its previous value.
     */
    private void closeCursor(Cursor cursor)
    {
        if(cursor.moveToFirst()){
             
           while(true){
                trackGuid = CursorUtils.getStringColumn("trackGuid", cursor);
                break;
           }
        }
    }

    /**
     * Same single-pass read of the first row as above, here for trackName.
     */
    private void readTrackName(Cursor cursor)
    {
        if(cursor.moveToFirst()){
        
            while(true){
                trackName = CursorUtils.getStringColumn("trackName", cursor);
                break;
            }
        }
    }
    
    private void readImageGuid(Cursor cursor)
    {
        if(cursor.moveToFirst()){
            
            while(true){
                imageGuid = CursorUtils.getStringColumn("imageGuid", cursor);
                break;
            }
        }
    }

    @Override
    protected void bindCursor(Cursor cursor) {
        // Example: with 8 items held and a 3-row cursor, the new tracks go to indices 8, 9 and 10.
        int idx = getTotalCount();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while(true){   
                    TrackItem trackItem = new TrackItem("");
                    trackItem.readName("trackName", cursor);
                    trackItem.readGuid("trackGuid", cursor);
                    trackItem.readImageGuid("imageGuid", cursor);
                    this.putItem(idx++, trackItem);
                    if( ! cursor.moveToNext()) break;
                }
                
                // The response code is set only when the cursor had at least one row.
                this.setResponseCode(BrowseType.MY_CHANNEL_SEARCH_TRACK.ordinal());
            }
            // These run after the loop has left the cursor past its last row; each rewinds to row
            // 0 itself.
            this.closeCursor(cursor); 
            this.readTrackName(cursor);
            this.readImageGuid(cursor);
            // totalCount records this cursor's row count only, not the running item total.
            totalCount = cursor.getCount();
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    
        ItemViewHolder holder = null;
        if(convertView == null) {

            holder = new ItemViewHolder();
            convertView = this.inflateView(R.layout.my_channel_list_item);
            // Slot 2 holds the title view; setText(2, ...) below must use the same key.
            holder.putView(2, convertView.findViewById(R.id.myChannelTitle));
            holder.image = (MusicImageView)convertView.findViewById(R.id.channelImage);
            holder.image.setPattern(ImagePattern.TRACK, false);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }

        TrackItem mcItem = (TrackItem) super.getItem(position);
        holder.setText(2, mcItem.getName());     
        // loadImageInto is given the image view and the drawable held in lastPosition, with no row
        // position.
        this.loadImageInto(holder.image, mcItem.getImageGuid(), lastPosition);        
        return convertView;
    }
}
