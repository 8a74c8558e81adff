/*
 * Shows a short RENAME_PLAYLIST_SUCCESS_TXT toast on the activity reached through the owning
 * progress listener, and changes no state.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

class ShowRenamePlaylistSuccessToast implements Runnable {
    final PlaylistTrackActionProgressListener owner;

    ShowRenamePlaylistSuccessToast(PlaylistTrackActionProgressListener owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(this.owner.trackActivity, R.string.RENAME_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT).show();
    }
}
