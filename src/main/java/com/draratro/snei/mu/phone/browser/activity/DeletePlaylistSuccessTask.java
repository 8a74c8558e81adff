/*
 * Runs after a playlist deletion succeeds. It shows a success toast, sets the static
 * isPlaylistModified flag, and leaves the screen through onBackPressed only while the static
 * isPaused flag is false.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class DeletePlaylistSuccessTask implements Runnable {
    final PlaylistTrackActionProgressListener owner;

    DeletePlaylistSuccessTask(PlaylistTrackActionProgressListener owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(this.owner.trackActivity, R.string.DELETE_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT).show();
        ActivityMyLibraryPlayListTrack.isPlaylistModified = true;
        if (!ActivityMyLibraryPlayListTrack.isPaused) {
            this.owner.trackActivity.onBackPressed();
        }
    }
}
