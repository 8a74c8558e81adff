/*
 * Completes an album-track load on the UI side: it refreshes the adapter, enables the list again,
 * clears the refreshing flag, and closes the activity if the adapter ends up empty.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

class AlbumTrackLoadedRunnable implements Runnable {
    final ActivityMyLibraryAlbumTrack activity;

    AlbumTrackLoadedRunnable(ActivityMyLibraryAlbumTrack myLibraryAlbumTrack) {
        this.activity=myLibraryAlbumTrack;
    }

    @Override
    public void run() {
         activity.currentLoader.notifyDataSetChanged();
        
         ListView libraryList = (ListView)(activity.findViewById(R.id.listView));
        
         libraryList.setEnabled(true);
        
         activity.isRefreshing=false;
        
         // An empty adapter ends the screen rather than showing an empty list.
         if((((AdapterBrowserBase)
                 activity.currentLoader).getItemCount()) == 0) {
         activity.finish(); }
    }
}
