/*
 * Completes an artist-album load: it notifies the adapter, enables the list, clears isRefreshing,
 * then finishes the activity if the adapter holds no items.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

class ArtistAlbumLoadedRunnable implements Runnable {
    final ActivityMyLibraryArtistAlbum activity;

    ArtistAlbumLoadedRunnable(ActivityMyLibraryArtistAlbum myLibraryArtistAlbum) {
        this.activity=myLibraryArtistAlbum;
    }

    @Override
    public void run() {
         // The adapter is notified before the list is enabled, so the list is enabled with the new
         // data already shown.
         activity.currentLoader.notifyDataSetChanged();
        
         ListView libraryList = (ListView)(activity.findViewById(R.id.listView));
        
         libraryList.setEnabled(true);
        
         activity.isRefreshing=false;
        
         // Nothing left to show
         if((((AdapterBrowserBase)
                 activity.currentLoader).getItemCount()) == 0) {
         activity.finish(); }
    }
}
