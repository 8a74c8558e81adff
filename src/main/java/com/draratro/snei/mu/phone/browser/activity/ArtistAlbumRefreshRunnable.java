/*
 * Holds one ActivityMyLibraryArtistAlbum and calls its listLoader.execute() on each run, so
 * posting it to a thread triggers a reload there.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Reloads the activity's list loader when run.
 */
class ArtistAlbumRefreshRunnable implements Runnable {
    final ActivityMyLibraryArtistAlbum activity;

    ArtistAlbumRefreshRunnable(ActivityMyLibraryArtistAlbum myLibraryArtistAlbum) {
        this.activity=myLibraryArtistAlbum;
    }

    @Override
    public void run() {
        activity.listLoader.execute();
    }
}
