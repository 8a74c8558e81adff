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
 * Builds the artwork collage from the cover art of up to 20 items,
 * shown as a set of tiles.
 */

public class YouMightLikeTopAdapter extends ArtworkAdapter {
	/**
	 * This is static, so it is shared by every instance. Each constructor sets it to 4 before
	 * sizing tiles.
	 */
	private static int tileCount;
	private Bitmap[] tiles = null;
	private Vector pendingBitmaps = new Vector();
	/**
	 * Starting at -1 makes the first scan begin at item 0.
	 */
	private int lastTileIndex = -1;

	/** Constructor
	 * @param context Application context
	 * @param owner The activity
	 */
    public YouMightLikeTopAdapter(Application context, ResultListener owner){
        super(context, owner);
        tileCount = 4;
        tiles = new Bitmap[tileCount];
    }

    
    
	/**
	 * Checks whether every tile has a bitmap. If not, the tiles are
	 * filled from the pending bitmaps once enough of them are available.
	 * 
	 * @return true when all tiles have a bitmap.
	 */

	private boolean isCacheFull() {
		// Returns true when every tile is set. Otherwise the first tileCount pending bitmaps fill
		// the tiles once at least that many exist. With 3 of 4 pending it returns false and
		// changes nothing.
		boolean refresh = false;
		boolean bitmapReceived = true;
		for(Bitmap bitmap : tiles){
			if(bitmap == null) bitmapReceived = false;
		}

		if (bitmapReceived) { // Tiles available.
			refresh = true;
		} else {
			/*
			 * Fill the tiles once enough bitmaps are pending.
			 */
			
			if(pendingBitmaps.size()<tileCount){
				return refresh;
			}
			for (int i = 0; i < tileCount; i++) {
				tiles[i] = (Bitmap) pendingBitmaps.get(i);
				
			}
			
			refresh = true;
		}	

		return refresh;
	}
	
	/**
	 * Loads bitmaps for the next items until there are enough
	 * pending bitmaps for all tiles, stopping at the first one not loaded.
	 * 
	 */

	private void trimCache() {
		
		// Look for the cache
		for (int i = lastTileIndex + 1; i < 20 && pendingBitmaps.size() < tileCount; i++) {

			// The scan covers at most the 20 items bindCursor stores and skips empty positions.
			MediaItem item=(MediaItem)getItem(i);
			if(item==null) continue;
			String imageGuid=item.getImageGuid();
	
			
			Bitmap tile=loadBitmap(imageGuid);
			// The scan stops at the first bitmap not yet loaded. lastTileIndex is not advanced, so
			// the next call retries that same item.
			if(tile==null) return;
			
			pendingBitmaps.add(tile);
			lastTileIndex = i;
		}
	}


   /*
   * Populates data and update media item cache
   *
   * @param cursor
   */
  @Override
  protected synchronized void bindCursor(Cursor cursor) {
      // Only the image guid is kept, for at most 20 rows, and always from key 0.
      if (hasFirstRow(cursor)) {
    	  itemCache.clear();
    	  tiles = new Bitmap[tileCount];
    	  pendingBitmaps.clear();
    	  lastTileIndex = -1;
    	  int index=0;
          do {
      		MediaItem artwork=new MediaItem("");
  			artwork.readImageGuid("imageGuid",cursor);
              putObject(index, artwork);
              index++;
          } while (cursor.moveToNext() && index < 20);
      }
  }

	/**
	 * Loads pending tile bitmaps and, when all tiles are available,
	 * sets them on the collage image.
	 * 
	 * @return true when the collage was set.
	 */
	@Override
	protected boolean loadArtwork() {
		// Returns false when imageView is not a MusicImageView or fewer than tileCount bitmaps are
		// ready. The collage and response code are set only when it returns true.
		boolean flush = false;
		if (imageView instanceof MusicImageView) {
			this.trimCache();
			if (isCacheFull()) {
				// sets the artwork
				((MusicImageView) imageView).setImageBitmap(tiles);
				setResponseCode(BrowseType.YOU_MIGHT_LIKE_TOP.ordinal());
				notifyDataLoaded();
				flush = true;
			}

		}
		return flush;
	}


	/**
	 * Overridden to load more tile bitmaps before notifying.
	 */
	@Override
	public void notifyDataSetChanged() {
		// Pending bitmaps are topped up before listeners are notified. Once tileCount are pending,
		// no more are loaded.
		if (pendingBitmaps.size() < tileCount) {
			this.trimCache();
		}
		
		super.notifyDataSetChanged();
	}

}
