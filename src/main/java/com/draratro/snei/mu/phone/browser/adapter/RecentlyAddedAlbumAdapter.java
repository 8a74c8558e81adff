/*
 * Feeds a grid of recently added albums. createItem turns a cursor row into a ReleaseItem and
 * returns null for a release whose guid is already among the items counted by getCount. bindCursor
 * runs the base binding and then sets the recently-added response code.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class RecentlyAddedAlbumAdapter extends ImageGridAdapter {

    public RecentlyAddedAlbumAdapter(Application app, ResultListener l) {
        super(app, l);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        listPosition = R.drawable.def_albm_large_ico;
        // The number of items shown depends on the screen density
        if (dm.scaledDensity == 1) {
        	maxItems = 8;
        } else {
            maxItems = 12;
        }
	}

    private boolean containsReleaseGuid(String guid) {
        int count = getCount();
        boolean contains = false;
        // This is a linear scan, so each new row costs one comparison per item already held.
        for(int i = 0 ; i < count ; i++) {
            if (((MediaItem)getItem(i)).getGuid().equals(guid)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    @Override
    protected void bindCursor(Cursor cur) {
        super.bindCursor(cur);
        // The code is set after super.bindCursor, so it is applied once the rows are bound.
        setResponseCode(BrowseType.RECENTLY_ADDED.ordinal());
    }

    @Override
    protected MediaItem createItem(Cursor cur) {
        ReleaseItem item = new ReleaseItem("");
        item.readGuid ("releaseGuid", cur);
        item.readImageGuid ("imageGuid", cur);
        item.readName ("releaseName", cur);
        item.readArtistName ("artistName", cur);
        item.readArtistGuid ("artistGuid", cur);
        item.readTrackCount ("trackCount", cur);
        item.setSelected(true);
        //reduce the duplicated data
        if (containsReleaseGuid(item.getGuid())){
            return null;
        }
        return item;
    }

    @Override
    public synchronized void reset() {
        // reset clears only itemCache, without calling the base reset.
        itemCache.clear();
    }
}
