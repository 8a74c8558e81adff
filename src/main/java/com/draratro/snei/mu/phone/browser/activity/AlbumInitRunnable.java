package com.draratro.snei.mu.phone.browser.activity;

/**
 * Reloads the activity's list loader when run.
 */
class AlbumInitRunnable implements Runnable {
    final ActivityMyLibraryArtistAlbum activity;

    AlbumInitRunnable(ActivityMyLibraryArtistAlbum myLibraryArtistAlbum) {
        this.activity=myLibraryArtistAlbum;
    }

    @Override
    public void run() {
        activity.listLoader.execute();
    }
}
