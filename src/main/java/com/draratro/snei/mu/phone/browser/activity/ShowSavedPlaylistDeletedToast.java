/*
 * Shows a long toast with the SAVED_PLAYLIST_DELETED_TXT text. The text is resolved by getString
 * on the activity, which is also the toast's context.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class ShowSavedPlaylistDeletedToast implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    ShowSavedPlaylistDeletedToast(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        Toast.makeText(this.track, this.track.getString(R.string.SAVED_PLAYLIST_DELETED_TXT), Toast.LENGTH_LONG).show();
    }
}
