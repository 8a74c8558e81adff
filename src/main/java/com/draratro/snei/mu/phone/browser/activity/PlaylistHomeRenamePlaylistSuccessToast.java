/*
 * Runnable posted to the UI handler after a successful rename; it shows a short toast with a fixed
 * string resource.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * class to implement the 'RENAME PLAYLIST SUCCESS TOAST'
 */
class PlaylistHomeRenamePlaylistSuccessToast implements Runnable {
    final PlaylistHomeActionProgressListener playlistAction;

    PlaylistHomeRenamePlaylistSuccessToast(PlaylistHomeActionProgressListener playlistAction) {
        this.playlistAction = playlistAction;
    }

    @Override
    public void run() {
        // The activity itself is the toast context here.
        Toast.makeText(playlistAction.home, R.string.RENAME_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT).show();
    }
}
