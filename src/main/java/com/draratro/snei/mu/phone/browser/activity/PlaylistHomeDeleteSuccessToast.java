/*
 * Runnable posted to the UI handler after a successful playlist delete; it shows a short toast
 * with a fixed string resource and names no playlist.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * class to implement the 'DELETE PLAYLIST SUCCESS TOAST'
 */
class PlaylistHomeDeleteSuccessToast implements Runnable {
    final PlaylistHomeActionProgressListener playlistAction;

    PlaylistHomeDeleteSuccessToast(PlaylistHomeActionProgressListener playlistAction) {
        this.playlistAction = playlistAction;
    }

    @Override
    public void run() {
        // The toast context comes from refreshNpStatus().
        Toast.makeText(playlistAction.home.refreshNpStatus(), R.string.DELETE_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT).show();
    }
}
