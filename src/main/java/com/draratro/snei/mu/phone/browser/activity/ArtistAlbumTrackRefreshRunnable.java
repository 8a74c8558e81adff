/*
 * Runs the activity's list loader again to reload the artist's album tracks; nothing else is
 * changed.
 */
package com.draratro.snei.mu.phone.browser.activity;

class ArtistAlbumTrackRefreshRunnable implements Runnable {
    final ActivityMyLibraryArtistAlbumTrack activity;

    ArtistAlbumTrackRefreshRunnable(ActivityMyLibraryArtistAlbumTrack myLibraryArtistAlbumTrack) {
        this.activity=myLibraryArtistAlbumTrack;
    }

    @Override
    public void run() {
        activity.listLoader.execute();
    }
}
