/*
 * Runs the activity's list loader again to reload the album tracks; nothing else is touched.
 */
package com.draratro.snei.mu.phone.browser.activity;

class AlbumTrackRefreshRunnable implements Runnable {
    final ActivityMyLibraryAlbumTrack activity;

    AlbumTrackRefreshRunnable(ActivityMyLibraryAlbumTrack myLibraryAlbumTrack) {
        this.activity=myLibraryAlbumTrack;
    }

    @Override
    public void run() {
        activity.listLoader.execute();
    }
}
