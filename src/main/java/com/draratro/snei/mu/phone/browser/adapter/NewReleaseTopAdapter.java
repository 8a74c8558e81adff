/*
 * Builds a four-image collage from new-release artwork. bindCursor resets all state and stores
 * items that hold image ids. trimCache loads bitmaps in item order into loadedBitmaps until four
 * are held, and isCacheFull copies the first four into collageBitmaps. loadArtwork calls trimCache
 * every time and notifyDataSetChanged calls it while fewer than four are held, so loading resumes
 * on each call until the collage is complete.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

import java.util.Vector;

/**
 * Provides adapter for New Release Media Items
 * 
 *
 */
public class NewReleaseTopAdapter extends ArtworkAdapter {
	

    private Bitmap[] collageBitmaps = null;
    private Vector loadedBitmaps = new Vector();
    /**
     * Position of the last item whose bitmap was loaded; trimCache resumes one past it, and -1
     * means it starts at position 0.
     */
    private int lastLoadedIndex = -1; 

    public NewReleaseTopAdapter(Application application, ResultListener taskListener) {
        super(application, taskListener);
        collageBitmaps = new Bitmap[4];
    }
    
    private boolean isCacheFull() {
    	
    	boolean full = true;
    	
    	for (Bitmap b : collageBitmaps) {
    		if (b == null) {
    			full = false;
    		}
    	}
    	
    	if (!full) {
    		if (loadedBitmaps.size() >= 4) {
    			for (int i = 0; i < 4; ++i) {
    				collageBitmaps[i] = (Bitmap)loadedBitmaps.get(i);
   
    			}
    			full = true;
    		}
    	}
    	
    	return full;
    }

    private void trimCache() {
    	
    	int index = lastLoadedIndex + 1;
    	
        // Scans positions no higher than 19 and stops once four bitmaps are held. A null bitmap
        // ends the scan without advancing lastLoadedIndex, so the next call retries that same
        // item. For example, if items 0 and 1 load and item 2 returns null, the next call starts
        // at 2. Positions with no item are skipped.
        while ((index < 20) && (loadedBitmaps.size() < 4)) {
            MediaItem item = (MediaItem)getItem(index);
            
            if (item != null) {
            	Bitmap b = loadBitmap(item.getImageGuid());
            	if (b == null) {
            		  break;
            	}
            	loadedBitmaps.add(b);
            	lastLoadedIndex = index;
            }
            
            ++index;
        }
    } 
    
    @Override
    protected synchronized void bindCursor(Cursor cursor) {

        if (hasFirstRow(cursor)) {

            // A new cursor drops the cached items, the loaded bitmaps and the collage, so the
            // artwork is rebuilt from the new rows.
            itemCache.clear();
            loadedBitmaps.clear();
            lastLoadedIndex = -1;
            collageBitmaps = new Bitmap[4];
            int pos = 0;

            // repeat the records from the first row until at least 4 items are cached
            while (pos < 4) {
                do {
                    MediaItem item = new MediaItem("");

                    item.readImageGuid("imageGuid", cursor);

                    // Only put item in cache if imageGuid is not null
                    if (item.getImageGuid() != null) {
                        putObject(pos++, item);
                    }

                } while (++pos < 20 && cursor.moveToNext());

                // When the cursor runs out before position 20, it is rewound so the outer loop can
                // reuse rows from the start.
                if (pos < 20) {
                    cursor.moveToFirst();
                }
            }
        }
    }


    @Override
    protected boolean loadArtwork() {
    	
        boolean result = false;
        
        if (imageView instanceof MusicImageView) {
        	
        	trimCache();
        	
        	if (isCacheFull()) {
        		((MusicImageView) imageView).setImageBitmap(collageBitmaps);
        		setResponseCode(BrowseType.NEW_RELEASE_TOP.ordinal());
        		notifyDataLoaded();
        		result = true;
        	}
        }

        return result;
    }    
    
	/*
	 * Loads missing collage bitmaps before notifying
	 */
    @Override
	public void notifyDataSetChanged() {
		if (loadedBitmaps.size() < 4) {
			trimCache();
		}
		super.notifyDataSetChanged();
	}
    
}
