/*
 * Runnable that shows a long toast telling the user a saved playlist was deleted, with the
 * activity as context.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * class to show 'SAVED PLAYLIST DELETED TOAST'
 */
class ShowPlaylistDeletedToast implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    ShowPlaylistDeletedToast(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        Toast.makeText(home, home.getString(R.string.SAVED_PLAYLIST_DELETED_TXT), Toast.LENGTH_LONG).show();
    }
}
