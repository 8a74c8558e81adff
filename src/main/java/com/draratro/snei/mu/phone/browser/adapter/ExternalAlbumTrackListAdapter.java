/*
 * Copies each cursor row's track name and track id into the public tracks list, numbering rows
 * from zero, and hands that list back through isCacheFull. The overriding bindCursor never calls
 * the base class version, so none of BaseTrackAdapter's count text, shuffle row or item cache is
 * filled by this adapter.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

import java.util.ArrayList;

public class ExternalAlbumTrackListAdapter extends BaseTrackAdapter {

	 /** Track list */
    public ArrayList tracks = new ArrayList();


    /** Constructor
     * @param context Application context
     * @param owner The activity
     */
    public ExternalAlbumTrackListAdapter(Application context, ResultListener owner){
        super(context, owner);
    }

    /**
     * Reads track names and ids into the track list
     */
    @Override
    protected void bindCursor(Cursor cursor){
            tracks.clear();
            int index=0;
    		// A null cursor leaves the list empty and the response code unset; otherwise the
    		// current row is read before moveToNext, so the cursor must already sit on its first
    		// row.
    		if(cursor!=null){
    	    	do{
    	    		TrackItem track=new TrackItem("");
    	    		track.readName("trackName",cursor);
    	    		
    	            track.setRowIndex(index++);
    	    		track.readGuid("trackGuid",cursor);
    	    		tracks.add(track);
    	    	}while(cursor.moveToNext());
    	    	setResponseCode(BrowseType.ALBUM_TRACK_EXTERNAL.ordinal());
    		}
    }
  
    
    public ArrayList isCacheFull(){ return tracks; }
    
}
