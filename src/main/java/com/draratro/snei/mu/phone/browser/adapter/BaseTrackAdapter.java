package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.infinity.artistalbums.AlbumItem;
import com.draratro.snei.mu.phone.player.util.CursorUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Adapter to display the track in the ListView. This becomes the base class for 
 * displaying trackName, albumName, etc.
 * 
 *
 */
public abstract class BaseTrackAdapter extends AdapterBrowserBase{
    

	/** Artist name */
	protected String artistName=null;
	/** Total count text */
	protected String countText="";
    /**
     * The row count of the last cursor bound, not the number of cached items.
     */
    protected int totalCount=0;
    
    /**
     * The next playable track index. It is reset on every bind, and tracks hidden as explicit do
     * not consume it.
     */
    private int rowIndex=0;
    
    /** The header title */
    protected String sectionTitle=null;
    

	/** Constructor
	 * @param context Application context
	 * @param owner The activity
	 */
	public BaseTrackAdapter(Application context, ResultListener owner) {
		super(context, owner);
		lastPosition=R.drawable.def_albm_large_ico;
		nullItem=new TrackItem(""); 
	}
	
	/**
	 * @see AdapterBrowserBase#bindCursor(Cursor)
	 */
	@Override
    protected void bindCursor(Cursor cursor){
        if(hasFirstRow(cursor)){
        	// This runs before the rows are appended, so the shuffle item claims position 1 while
        	// only the header is cached.
        	resetListCount();
            rowIndex = 0;

            // Append data from the cursor
            closeCursor(cursor);
            totalCount = cursor.getCount();

            // The count text shows the cursor's row count, e.g. 12 rows gives the song text
            // formatted with 12.
            checkItemCountChanged(totalCount);
        } else if(cursor != null){
            // cursor with 0 live item count
            totalCount = cursor.getCount();
            checkItemCountChanged(totalCount);
        }

        // selectedPosition comes from the count column of the cursor's first row, and is 0 for a
        // null or empty cursor.
        if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            selectedPosition = CursorUtil.getIntColumn("count", cursor);
        } else {
            selectedPosition = 0;
        }
	}

    /**
     * Overridden to add title in the message
     * @param header Header item.
     */
	@Override
	public void addHeaderItem(MediaItem header) {
		super.addHeaderItem(header);
		
		// The count text is reset to 0 first. For an AlbumItem, the description must be a decimal
		// integer or parseInt throws NumberFormatException.
		checkItemCountChanged(0);
		if(header instanceof ReleaseItem){
			artistName=((ReleaseItem)header).getArtistName();
		}
		if(header instanceof AlbumItem){
			checkItemCountChanged(Integer.parseInt(((AlbumItem)header).getDescription()));
		}
	}

    /**
     * Called during binding process to check and update the item count
     * text
     * @param count Number of items
     */
    protected void checkItemCountChanged(int count){
    	countText=String.format(getString(
                R.string.LST_ITEM_SONGNUM_TXT), count);
    }

    /**
     * Reads the tracks from the cursor into the list and numbers
     * the tracks that may be shown.
     *  
     * @param cursor
     */
    protected void closeCursor(Cursor cursor){
        // Storage continues after the cached items, while row indexes start at startIndex.
        int index = getTotalCount();
        int keyIndex = this.startIndex;
        do{
            TrackItem dataObject = new TrackItem("");

            //setRowIndex should be the first
            dataObject.setRowIndex(keyIndex++);
            // keyIndex has already been incremented, so item numbers are 1-based. With startIndex
            // 0, the first track gets row index 0 and item number 1.
            dataObject.setTrackNumber(keyIndex);

            // Add rest of info
            dataObject.readName("trackName",cursor);
            dataObject.readArtistNameUnlessEqual(artistName, 
            		"artistName",cursor);
            dataObject.readArtistName("artistName",cursor);
            dataObject.readArtistGuid("artistGuid",cursor);
            dataObject.readGuid("trackGuid",cursor);
            dataObject.readReleaseGuid("releaseGuid",cursor);
            dataObject.readCount("count",cursor);
            dataObject.readDurationText("durationInSeconds",cursor);
            dataObject.readReleaseName("releaseName",cursor);
            dataObject.readImageGuid("imageGuid", cursor);
            dataObject.setSelected(isHasMore());
            
	            /*
	             * parsing the explicitLyrics value and setting it trackItem
	             */
	            dataObject.readNote("explicitLyrics", cursor);
		         // Add explicitLyrics track into list based on user explicit
	                // setting.
	                if(dataObject.getNote().equals("true") && !(SettingsManager
	                        .isExplicitContents(application.getApplicationContext()))){
	                  //do nothing                	
	                } else {
	                	// getNote() must be non-null here for equals to be called. When explicit
	                	// content is off, explicit tracks get no track index. For tracks A, B
	                	// (explicit) and C, the indexes are 0, none, 1.
	                	dataObject.setTrackIndex(rowIndex);
	                	rowIndex ++;
	                }	                
	            // Every track is stored, including those left without a track index.
	            putItem(index, dataObject);
	            
	            index++;
        }while(cursor.moveToNext());
    }
 
    
    /**
     * Called during the data bind process to reset list and options
     */
    protected void resetListCount(){
    	// Only the header item is cached so far
    	if(itemCache.size()==1){
    		// nothing downloaded yet
    		checkItemCountChanged(getItemCount());
            // The shuffle item goes at position 1, directly after the header.
            this.addShuffleItem(1);
    	}
    }
    

    /**
     * Called to query item's type which determines
     * how they are arranged and drawn in the view:
     * 0 for the header, 1 for the shuffle item, 2 for tracks.
     * 
     * @param position
     *            Item position
     */
    @Override
    public int getItemViewType(int position) {
    	// Types depend on position, not on content, so the header must be at 0 and the shuffle
    	// item at 1.
    	if(position==0) return 0;	         
    	if(position==1) return 1;
    	return 2;
    }
    
    // Now we have 3 type of items
    /**
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType returns.
        return 3;
    }
    
    /**
     * Overridden so that the header is disabled, the shuffle
     * item is enabled and tracks use the default state.
     * 
     * @see android.widget.ListAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(int position) {
    	int type=getItemViewType(position);
    	// Header rows are never clickable. Shuffle rows always are. Track rows defer to the base
    	// class.
    	if(type==0)
    		return false;
    	if(type==2){
    		return super.isEnabled(position);
    	}
    	return true;
    }

	
	
}
