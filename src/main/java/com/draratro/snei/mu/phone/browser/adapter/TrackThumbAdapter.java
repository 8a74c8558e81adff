package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.ShareOptionsDialog;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.player.util.CursorUtil;

/**
 * Adapter for GridView.
 * This class works as the track list for APP home screen.
 * Displays image and Artist name and song name.
 * This is using grid view
 * item_thumb.xml
 * 
 */
public class TrackThumbAdapter extends AdapterBrowserBase {

	/** to hold 100 items maximum */
	public int maxItems = 100;

    /** artwork listener */
	View.OnClickListener artworkClickListener = new ThumbClickListener(this);
    
    /** option dialog instance */
	public ShareOptionsDialog shareOptionsDialog=null;

    /** Spinner click listener */
    public View.OnClickListener spinnerClickListener = new ThumbActionListener(this);
    
    /** maximum number of items shown */
    private int maxDisplayCount;

    /** Constructor
     * @param context Application context
     * @param owner The activity
     */
    public TrackThumbAdapter(Application context, ResultListener owner){
        super(context, owner);
        //put default image
        listPosition=R.drawable.def_song_ico;
        
        // The display cap comes from ActivityHome, separate from maxItems. maxItems bounds how
        // many rows bindCursor stores, while this limit clamps what getCount reports.
        maxDisplayCount = ActivityHome.getItemLimit();
    }

    /**
     * Overridden to bind cursor with custom object,
     * reading at most maxItems rows.
     * 
     * @param cursor
     */
    @Override
	protected void bindCursor(Cursor cursor){
    	// Rows are stored only when the cursor has a first row. Otherwise the cache,
    	// selectedPosition and response code are left as they were.
    	if(hasFirstRow(cursor)){
    		itemCache.clear();
	        // The loop bound applies to this absolute index, not to the number of rows read. If
	        // getTotalCount() is 30, only indexes 30 to 99 are filled (70 rows).
	        int index = getTotalCount();
            do{
	            TrackItem dataObject = new TrackItem("");

                //setRowIndex should be the first
	            dataObject.setRowIndex(index);

	            // Add rest of info
	            dataObject.readName("trackName",cursor);
	            dataObject.readReleaseGuid("releaseGuid",cursor);
	            dataObject.readReleaseName("releaseName",cursor);
	            dataObject.readGuid("trackGuid",cursor);
	            dataObject.readArtistName("artistName",cursor);
	            dataObject.readArtistGuid("artistGuid",cursor);
	            dataObject.readImageGuid("imageGuid", cursor);
	            dataObject.readCount("count",cursor);

	            putItem(index, dataObject);
	        }while(cursor.moveToNext() && ++index < this.maxItems);

            // This reads the count column of whatever row the cursor rests on after the loop.
            // moveToNext runs before the index test, so that row is not always the last one
            // stored.
            this.selectedPosition = CursorUtil.getIntColumn(
                    "count", cursor);
    		setResponseCode(BrowseType.YML_HOME.ordinal());
    	}
    }
    
    
   /** Returns the track item at the given position */
   protected TrackItem getTrackItem(int position){
           return (TrackItem)super.getItemSafe(position);
   }
   
   /**
    * Routing through getTrackItem, which calls super.getItemSafe, gives callers a TrackItem
    * without recursing into this override.
    */
   @Override
   protected MediaItem getItemSafe(int position){
           return getTrackItem(position);
   }

    @Override
    public int getCount() {

        int count = super.getCount();
        // Reports at most maxDisplayCount items. With 30 cached and a limit of 12, the grid shows
        // 12.
        return (count > maxDisplayCount) ? maxDisplayCount : count;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
		 // This holder is only used for a fresh view. A recycled view replaces it with the holder
		 // kept in its tag.
		 ItemViewHolder holder=new ItemViewHolder();
         TrackItem current=(TrackItem)super.getItemSafe(position);
		 View returnView=convertView;
		 if(convertView==null){
    		 returnView=inflateView(R.layout.item_thumb);
			    
    		 holder.image=(MusicImageView)returnView.findViewById(
                 R.id.artwork);
    		 holder.image.setPattern(ImagePattern.TRACK,true);
    		 holder.image.setOnClickListener(artworkClickListener);   
		     
		     // Holding the Layout object for spinner 
    		 holder.root= returnView.findViewById(R.id.spinner_layout);
		     // adding the click handler.
    		 holder.root.setOnClickListener(spinnerClickListener);
		     
		     // Slot 2 holds the track name and slot 1 the artist name, matching the setText calls
		     // below.
		     holder.putView(2, returnView.findViewById(R.id.textview1));
		     holder.putView(1, returnView.findViewById(R.id.textview2));
		     returnView.setTag(holder);
		 }else{
			 holder=(ItemViewHolder)convertView.getTag();
		 }
		 
		 // Tags are rewritten on every bind because recycled views still carry the positions of
		 // their earlier items. Both click listeners read these tags.
		 holder.root.setTag(Integer.valueOf(position));
	     holder.image.setTag(Integer.valueOf(position));
		
	     holder.setText(2, current.getName());
	     holder.setText(1, current.getArtistName());
		 holder.position=position;

		 loadImage(holder,current.getImageGuid(),listPosition,position);
		 
		 updateSpinnerSize();
		 
		 return returnView;
     }
}
