/*
 * Loads one artwork bitmap for a stored guid from the CH_BACKGROUND image slot and reports the
 * outcome. notifyDataSetChanged reloads the bitmap for the current guid, sets response code 2 when
 * it loads or -2 when it does not, then calls notifyDataLoaded.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.graphics.Bitmap;

import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class CoverArtAdapter extends ArtworkAdapter {

    public CoverArtAdapter(Application app, ResultListener rl) {
        super(app, rl);
    }
    
    /**
     * Stores the guid and reports whether its bitmap could be loaded.
     */
    @Override
    public boolean setArtworkGuid(String guid) {
        // A null guid leaves the stored guid unchanged and returns false.
        boolean success = false;
        if (guid != null) {
            artworkGuid = guid;
            success = loadBitmap(artworkGuid) != null;
        }
        return success;
    }
    
    @Override
    public Bitmap loadBitmap(String guid) {
        return super.loadImageBySlot(guid, ImageSlot.CH_BACKGROUND);
    }
    
    @Override
    public void notifyDataSetChanged() {
        int artworkResponseCode;
        if(!setArtworkGuid(artworkGuid)) {
            artworkResponseCode = -2;
        } else {
            artworkResponseCode = 2;
        }
        setResponseCode(artworkResponseCode);
        notifyDataLoaded();
    }
}
